/*
 * Wraps the activity's status refresh in a Runnable so it can be posted and run later.
 */
package com.alterel.ui.game;

class ActivityRefreshTask implements Runnable {
    final GameBoxActivity activity;

    ActivityRefreshTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshStatus();
    }
}
