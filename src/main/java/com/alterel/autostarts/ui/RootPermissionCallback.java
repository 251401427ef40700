/*
 * Records the user's choice on the no-root dialog through RootNoRootStat, reporting a click code
 * for each outcome. Confirm reports 2 and sets the no-root tip preference, which
 * ManagerMessageHandler reads through isAtsNorootTip. Refresh and cancel both report 1. Dismiss
 * reports 3 and shows a clickable label in the header.
 */
package com.alterel.autostarts.ui;

import com.alterel.lite.R;
import com.alterel.prefs.AppPreferences;
import com.alterel.ui.process.RootNoRootStat;
import com.ixvatra.security.MoSecurityApplication;

class RootPermissionCallback implements AutostartActions {

    final AutostartManagerActivity activity;
    final RootNoRootStat noRootStat;

    RootPermissionCallback(AutostartManagerActivity activity, RootNoRootStat noRootStat) {
        this.activity = activity;
        this.noRootStat = noRootStat;
    }

    @Override
    public void onConfirm() {
        AppPreferences.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
                .setAtsNorootTip();
        noRootStat.setAutoClick(2);
        noRootStat.report();
    }

    @Override
    public void onRefresh() {
        noRootStat.setAutoClick(1);
        noRootStat.report();
    }

    @Override
    public void onDismiss() {
        noRootStat.setAutoClick(3);
        noRootStat.report();
        activity.showHeaderEnableLabel(activity
                .getString(R.string.autostart_no_root_dialog_clickable_txt));
    }

    @Override
    public void onCancel() {
        noRootStat.setAutoClick(1);
        noRootStat.report();
    }

    @Override
    public boolean isDismissable() {
        // Returning false leaves the back key to the dialog's default handling, as KeyListener
        // shows.
        return false;
    }

}
