package com.alterel.ui.game;

import com.alterel.autostarts.core.AutostartItem;

/**
 * Reports each autostart item with a state code: 1 enabled, 2 disabled, 3 locked, 4 pending.
 */
class AutoStartReportRunnable implements Runnable {

    final int type;
    final AutoStartProblem owner;
    
    AutoStartReportRunnable(AutoStartProblem owner, int type) {
        this.owner = owner;
        this.type = type;
    }
    
    @Override
    public void run() {
        // A null or empty list is skipped, so every list may be absent.
        if (owner.enabledItems != null && !owner.enabledItems.isEmpty()) {
            for (AutostartItem item : owner.enabledItems) {
                // The last argument is 2 for system items and 1 otherwise; type is narrowed to a
                // byte.
                GameReport.reportAutoStartItem((byte)1, (byte)type,
                        item.packageName, item.name, (byte)1,
                        item.path, item.priority, (item.system ? (byte)2 : (byte)1));
            }
        }
        
        if (owner.disabledItems != null && !owner.disabledItems.isEmpty()) {
            for (AutostartItem item : owner.disabledItems) {
                GameReport.reportAutoStartItem((byte)1, (byte)type,
                        item.packageName, item.name, (byte)2,
                        item.path, item.priority, (item.system ? (byte)2 : (byte)1));
            }
        }
        
        if (owner.lockedItems != null && !owner.lockedItems.isEmpty()) {
            for (AutostartItem item : owner.lockedItems) {
                GameReport.reportAutoStartItem((byte)1, (byte)type,
                        item.packageName, item.name, (byte)3,
                        item.path, item.priority, (item.system ? (byte)2 : (byte)1));
            }
        }
        
        if (owner.pendingItems != null && !owner.pendingItems.isEmpty()) {
            for (AutostartItem item : owner.pendingItems) {
                GameReport.reportAutoStartItem((byte)1, (byte)type,
                        item.packageName, item.name, (byte)4,
                        item.path, item.priority, (item.system ? (byte)2 : (byte)1));
            }
        }
    }
}
