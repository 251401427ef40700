/*
 * UI runnable that sets the game item's content text and passes count as its view state.
 */
package com.alterel.ui.boost;

class ProcessUpdateTask implements Runnable {
    final BoostMainActivity activity;
    final String title;
    final int count;

    ProcessUpdateTask(BoostMainActivity activity, String title, int count) {
        this.activity = activity;
        this.title = title;
        this.count = count;
    }

    @Override
    public void run() {
        activity.gameItem.setContent(this.title);
        activity.gameItem.setViewState(this.count);
    }
}
