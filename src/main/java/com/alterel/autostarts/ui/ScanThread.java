/*
 * Thread that loads the user apps that can be disabled and sends them to the activity as one
 * finished batch. It reports scan progress when any are removable, or hides loading otherwise, and
 * always saves the installed package count as the scan total.
 */
package com.alterel.autostarts.ui;

import com.alterel.autostarts.core.AutostartDefine.AUTOSTART_DATA_TYPE;

import java.util.List;

class ScanThread extends Thread {
    final AutostartManagerActivity activity;

    ScanThread(final AutostartManagerActivity activity, final String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        final List startEntries = AutostartManager.getInstance().getStartEntries(AUTOSTART_DATA_TYPE.type_user_app_can_disable);
        this.activity.sendItemsMessage(startEntries, true, false);
        if (this.activity.countRemovable(startEntries) > 0) {
            // A null list gives a total of 0.
            this.activity.sendScanProgress(0, 0, startEntries, (startEntries == null) ? 0 : startEntries.size(), true);
        }
        else {
            this.activity.hideLoading();
        }
        this.activity.saveScanTotal(this.activity.countInstalledPackages());
    }
}
