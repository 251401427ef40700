package com.alterel.autostarts.core;

import com.alterel.autostarts.data.PauseController;

/** Thread that runs disableAll for the given listener and task. */
class ScanThread extends Thread {
    final AutostartScanWrapper scanWrapper;
    final ScanEventListener listener;
    final PauseController task;

    ScanThread(AutostartScanWrapper scanWrapper,
            ScanEventListener listener, PauseController task) {
        this.scanWrapper = scanWrapper;
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void run() {
        scanWrapper.disableAll(listener, task);
    }
}
