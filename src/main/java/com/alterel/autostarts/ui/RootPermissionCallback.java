package com.alterel.autostarts.ui;

import com.alterel.lite.R;
import com.alterel.prefs.AppPreferences;
import com.alterel.ui.process.RootNoRootStat;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Reports the user's choice on the no-root dialog: confirm sets code 2, refresh and cancel set 1,
 * and dismiss sets 3.
 */
class RootPermissionCallback implements AutostartActions {

    final AutostartManagerActivity activity;
    final RootNoRootStat processDialog;

    RootPermissionCallback(AutostartManagerActivity activity, RootNoRootStat processDialog) {
        this.activity = activity;
        this.processDialog = processDialog;
    }

    @Override
    public void onConfirm() {
        // Confirm also sets the no-root tip preference, which the manager handler's case 16 checks
        // before showing the root tip.
        AppPreferences.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
                .setAtsNorootTip();
        processDialog.setAutoClick(2);
        processDialog.report();
    }

    @Override
    public void onRefresh() {
        processDialog.setAutoClick(1);
        processDialog.report();
    }

    @Override
    public void onDismiss() {
        processDialog.setAutoClick(3);
        processDialog.report();
        // A dismiss additionally shows a clickable hint in the header.
        activity.showHeaderEnableLabel(activity
                .getString(R.string.autostart_no_root_dialog_clickable_txt));
    }

    @Override
    public void onCancel() {
        processDialog.setAutoClick(1);
        processDialog.report();
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

}
