/*
 * Runs the game box activity's startup sequence, loading data, preparing the scanner and
 * refreshing memory and status, then queues two delayed messages before clearing the initializing
 * flag.
 */
package com.alterel.ui.game;

import com.alterel.func.process.MemoryInfoManager;

class ActivityInitTask implements Runnable {
    final GameBoxActivity activity;

    ActivityInitTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initData();
        activity.initScanner();
        MemoryInfoManager.refreshMemoryInfo();
        activity.refreshStatus();
        // Codes 28 and 27 are the auto scan check and the app info cache refresh in
        // GameBoxHandler.
        activity.gameBoxHandler.sendEmptyMessageDelayed(28, 1000L);
        activity.gameBoxHandler.sendEmptyMessageDelayed(27, 2000L);
        activity.initializing = false;
    }
}
