/*
 * Holds the activity, and when run calls flushIfCoolingDown on the shared BackgroundKiller
 * instance.
 */
package com.alterel.ui.process;

import com.alterel.func.process.BackgroundKiller;

/**
 * Runnable which flushes the background killer.
 */
class ProcessScanRunnable implements Runnable {
    final ProcessManagerActivity activity;

    ProcessScanRunnable(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        BackgroundKiller.getInstance().flushIfCoolingDown();
    }
}
