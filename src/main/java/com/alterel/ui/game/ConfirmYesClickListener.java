/*
 * Dialog click handler that turns the prompt setting on, marks the guide as dismissed and reports
 * power option value 3.
 */
package com.alterel.ui.game;

import android.content.DialogInterface;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

class ConfirmYesClickListener implements DialogInterface.OnClickListener {
    final GameBoxActivity activity;

    ConfirmYesClickListener(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.getInstance(activity).setPromptEnabled(true);
        // Both confirm listeners dismiss the guide; only the prompt flag and the reported value (3
        // here, 2 for no) differ.
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setGuideDismissed(true);
        GameReport.reportPowerOption(2, 3);
    }
}
