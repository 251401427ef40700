/*
 * Handles the positive button of the power-option prompt: it records the checkbox choice, reports
 * the outcome for the given code, turns the power-save setting on when the owner's
 * Samsung-non-I9100 check passes, then launches the game through launchGameFromBox.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.alterel.model.GameModel;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final GameBoxManager owner;
    final CheckBox checkBox;
    final Activity activity;
    final int code;
    final TaskModel model;

    ConfirmDialogListener(GameBoxManager testHelper, CheckBox checkBox, Activity activity, int code, TaskModel model) {
        owner = testHelper;
        this.checkBox = checkBox;
        this.activity = activity;
        this.code = code;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A ticked box clears the shown flag, enables the prompt and reports 3; an unticked box
        // reports 5 and changes no settings.
        if (checkBox.isChecked()) {
            AppSettings.getInstance(activity).setPromptShown(false);
            AppSettings.getInstance(activity).setPromptEnabled(true);
            GameReport.reportPowerOption(code, 3);
        } else {
            GameReport.reportPowerOption(code, 5);
        }

        // The setting is written through the application instance rather than the activity, and
        // the static setPowerSaveMode call follows it.
        if (owner.isSamsungNonI9100()) {
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setPowerSaveEnabled(true);
            GameBoxManager.setPowerSaveMode(false);
        }

        // This path uses launchGameFromBox, while the cancel and negative listeners call
        // launchGame.
        if (model != null) {
            owner.launchGameFromBox(activity, (GameModel) model);
        }
    }
}
