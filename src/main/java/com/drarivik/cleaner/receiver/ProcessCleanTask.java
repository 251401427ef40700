/*
 * Timer task run 30 seconds after screen-off. If the screen is still not on, it starts a full
 * process cleanup with ProcessCleanCallback as the listener and asks the watcher to pause.
 */
package com.drarivik.cleaner.receiver;

import com.alterel.func.process.ProcessCleaner;
import com.alterel.process.scan.ScanConfig;
import com.alterel.watcher.WatcherController;

import java.util.TimerTask;

/**
 * 屏幕未亮时执行进程清理
 *
 * @see CleanTimerRunnable
 */
class ProcessCleanTask extends TimerTask {
    final CleanTimerRunnable runnable;

    ProcessCleanTask(CleanTimerRunnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // A screen turned on or unlocked in the meantime means no cleanup and no watcher pause.
        if (!ScreenState.getInstance().isScreenOn()) {
            ProcessCleaner cleaner = new ProcessCleaner(ScanConfig.MODE_FULL_SIX);
            // 扫描类型
            cleaner.setScanType(16);
            cleaner.setResultListener(new ProcessCleanCallback(this));
            cleaner.startClean();
            WatcherController.getInstance().requestWatcherPause();
        }
    }
}
