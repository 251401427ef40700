/*
 * Runs on the UI thread to refresh the activity's bottom button, passing false.
 */
package com.alterel.ui.boost;

class MainGameCallbackPost implements Runnable {

    final MainGameCallback owner;

    MainGameCallbackPost(MainGameCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.updateBottomButton(false);
    }
}
