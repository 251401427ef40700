/*
 * Runnable that calls the space activity's UI refresh when it runs.
 */
package com.alterel.functionactivity;

class SpaceRefreshTask implements Runnable {
    final SpaceManagerActivity activity;
    SpaceRefreshTask(final SpaceManagerActivity managerActivity) {
        activity = managerActivity;
    }
    
    public void run() {
        activity.runUiRefresh();
    }
}
