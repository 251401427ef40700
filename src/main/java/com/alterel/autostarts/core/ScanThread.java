/*
 * Runs the wrapper's disableAll on a separate thread with the listener and pause controller given
 * at construction; nothing happens until start is called.
 */
package com.alterel.autostarts.core;

import com.alterel.autostarts.data.PauseController;

/** Thread that runs disableAll for the given listener and pause controller. */
class ScanThread extends Thread {
    final AutostartScanWrapper scanWrapper;
    final ScanEventListener listener;
    final PauseController pauseController;

    ScanThread(AutostartScanWrapper scanWrapper,
            ScanEventListener listener, PauseController pauseController) {
        this.scanWrapper = scanWrapper;
        this.listener = listener;
        this.pauseController = pauseController;
    }

    @Override
    public void run() {
        scanWrapper.disableAll(listener, pauseController);
    }
}
