/*
 * Drives repeated memory sampling of one named process. start posts a ProcessMemoryReader on the
 * background handler, and the reader re-posts itself every intervalMs; stop removes the pending
 * post and records the game tip time in the service.
 */
package com.alterel.service;

import com.alterel.ui.game.GameTipHelper;
import com.alterel.watcher.BackgroundThread;

class ProcessMemoryMonitor {


    final PermanentService service;
    long intervalMs;
    /**
     * Zero until the reader resolves it from processName on its first successful run.
     */
    int pid;
    String processName;

    Runnable readTask;

    ProcessMemoryMonitor(PermanentService s, String procName) {
        super();
        service = s;
        readTask = new ProcessMemoryReader(this);
        processName = procName;
        intervalMs = GameTipHelper.getMemReportInterval();
    }

    public void start() {
        if (readTask != null)
            BackgroundThread.getHandler().post(readTask);
    }

    public void stop() {
        if (readTask != null) {
            BackgroundThread.getHandler().removeCallbacks(readTask);
            service.recordGameTipTime();
        }
    }
}
