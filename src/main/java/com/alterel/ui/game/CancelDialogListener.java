/*
 * Runs when the power-option prompt dialog is cancelled: a ticked box clears the prompt-shown
 * flag, outcome 6 is reported for the given code, and any model is launched through the plain
 * launchGame path.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.alterel.model.GameModel;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;

class CancelDialogListener implements DialogInterface.OnCancelListener{
    final GameBoxManager owner;

    final CheckBox checkBox;
    final Activity activity;
    final int code;
    final TaskModel model;

    CancelDialogListener(GameBoxManager testHelper, CheckBox checkBox, Activity activity, int code, TaskModel model) {
        owner = testHelper;
        this.checkBox = checkBox;
        this.activity = activity;
        this.code = code;
        this.model = model;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the shown flag is cleared here; the prompt-enabled setting is left as it was.
        if (checkBox.isChecked()) {
            AppSettings.getInstance(activity).setPromptShown(false);
        }

        GameReport.reportPowerOption(code, 6);
        // Any non-null model must be a GameModel, or the cast throws.
        if (model != null) {
            owner.launchGame(activity, (GameModel) model);
        }
    }
}
