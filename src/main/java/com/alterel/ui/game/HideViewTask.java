/*
 * Hides the activity's push container with GONE, so it also stops taking layout space.
 */
package com.alterel.ui.game;

import android.view.View;

class HideViewTask implements Runnable {
    final GameBoxActivity activity;

    HideViewTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pushContainer.setVisibility(View.GONE);
    }
}
