/*
 * Sends one report for each autostart item held by an AutoStartProblem. run walks forbidList,
 * repairList, runningRepairList and frlList in that order and skips any list that is null or
 * empty. Each item's label, package, version name and code go to GameReport.reportAutoStartItem,
 * together with the type given at construction and a code from 1 to 4 that marks which list the
 * item came from.
 */
package com.alterel.ui.game;

import com.alterel.autostarts.core.AutostartItem;

class AutoStartReportRunnable implements Runnable {

    /**
     * Passed through unchanged as the second report field, narrowed to a byte.
     */
    final int type;
    final AutoStartProblem owner;
    
    AutoStartReportRunnable(AutoStartProblem owner, int type) {
        this.owner = owner;
        this.type = type;
    }
    
    @Override
    public void run() {
        if (owner.forbidList != null && !owner.forbidList.isEmpty()) {
            for (AutostartItem item : owner.forbidList) {
                // The last argument encodes the item's system flag, 2 for system apps and 1
                // otherwise; all four lists use the same mapping.
                GameReport.reportAutoStartItem((byte)1, (byte)type,
                        item.label, item.packageName, (byte)1,
                        item.versionName, item.versionCode, (item.system ? (byte)2 : (byte)1));
            }
        }
        
        if (owner.repairList != null && !owner.repairList.isEmpty()) {
            for (AutostartItem item : owner.repairList) {
                GameReport.reportAutoStartItem((byte)1, (byte)type,
                        item.label, item.packageName, (byte)2,
                        item.versionName, item.versionCode, (item.system ? (byte)2 : (byte)1));
            }
        }
        
        if (owner.runningRepairList != null && !owner.runningRepairList.isEmpty()) {
            for (AutostartItem item : owner.runningRepairList) {
                GameReport.reportAutoStartItem((byte)1, (byte)type,
                        item.label, item.packageName, (byte)3,
                        item.versionName, item.versionCode, (item.system ? (byte)2 : (byte)1));
            }
        }
        
        if (owner.frlList != null && !owner.frlList.isEmpty()) {
            for (AutostartItem item : owner.frlList) {
                GameReport.reportAutoStartItem((byte)1, (byte)type,
                        item.label, item.packageName, (byte)4,
                        item.versionName, item.versionCode, (item.system ? (byte)2 : (byte)1));
            }
        }
    }
}
