package com.alterel.functionactivity;

import com.alterel.common.CommonUtils;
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
     * summary (the share of the space that could be freed that the clean freed), then shows it.
     */
    public void run() {
        activity.resultDialog = SpaceResultDialog.create(activity.activity).setData(startTime, endTime,
                CommonUtils.getPercent(startTime, startTime + endTime));
        activity.resultDialog.show();
    }
}
