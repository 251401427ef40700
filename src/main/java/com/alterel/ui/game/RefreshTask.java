/*
 * Runnable whose only action is closing the fragment's tip popup.
 */
package com.alterel.ui.game;

class RefreshTask implements Runnable {
    final GameBoxContentFragment fragment;

    RefreshTask(GameBoxContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissTipPopup();
    }
}
