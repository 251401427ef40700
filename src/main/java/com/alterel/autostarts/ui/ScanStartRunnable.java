/*
 * Runnable that starts the activity's scan status helper with mode 1.
 */
package com.alterel.autostarts.ui;

class ScanStartRunnable implements Runnable {
    final AutostartManagerActivity activity;

    ScanStartRunnable(final AutostartManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.scanStatusHelper.start(1);
    }
}
