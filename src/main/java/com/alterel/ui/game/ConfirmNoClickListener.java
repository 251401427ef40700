/*
 * Dialog click handler that turns the prompt setting off, marks the guide as dismissed and reports
 * power option value 2.
 */
package com.alterel.ui.game;

import android.content.DialogInterface;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

class ConfirmNoClickListener implements DialogInterface.OnClickListener {
    final GameBoxActivity activity;

    ConfirmNoClickListener(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.getInstance(activity).setPromptEnabled(false);
        // The guide flag lives in application settings, and once set,
        // GameBoxScanHelper.isScanAvailable returns false.
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setGuideDismissed(true);
        GameReport.reportPowerOption(2, 2);
    }
}
