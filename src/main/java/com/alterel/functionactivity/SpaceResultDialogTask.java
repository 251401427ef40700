package com.alterel.functionactivity;

import com.alterel.ui.dialog.SpaceResultDialog;

/**
 * shows the result dialog of a finished cleanup
 */
class SpaceResultDialogTask implements Runnable {
    /**
     * Both times are passed unchanged to the result dialog together with the scan summary.
     */
    final long startTime;
    final long endTime;
    
    final SpaceManagerActivity activity;
    
    SpaceResultDialogTask(final SpaceManagerActivity managerActivity, final long startTime, final long endTime) {
        activity = managerActivity;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    /**
     * Replaces any dialog reference held by the activity with a new one built from the current
     * summary, then shows it.
     */
    public void run() {
        activity.resultDialog = SpaceResultDialog.create(activity.activity).setData(startTime, endTime, activity.spaceStatus.getUsedPercent());
        activity.resultDialog.show();
    }
}
