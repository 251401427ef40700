/*
 * Clears the activity's needAnimate flag and then starts a new scan.
 */
package com.alterel.ui.process;

class ResetFlagRunnable implements Runnable {
    final ProcessManagerActivity activity;

    ResetFlagRunnable(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The flag is cleared before startScan so the scan sees it as false.
        this.activity.needAnimate = false;
        this.activity.startScan();
    }
}
