/*
 * Handles the negative button of the power-option prompt. With the box ticked it clears the shown
 * flag, disables the prompt and reports 2; otherwise it reports 4. Then it launches any model
 * through launchGame.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.alterel.model.GameModel;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;

class NegativeDialogListener implements DialogInterface.OnClickListener{
    final GameBoxManager owner;

    final CheckBox checkBox;
    final Activity activity;
    final int code;
    final TaskModel model;

    NegativeDialogListener(GameBoxManager testHelper, CheckBox checkBox, Activity activity, int code, TaskModel model) {
        owner = testHelper;
        this.checkBox = checkBox;
        this.activity = activity;
        this.code = code;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only a ticked box changes stored settings; an unticked click leaves both prompt flags as
        // they were.
        if (checkBox.isChecked()) {
            AppSettings.getInstance(activity).setPromptShown(false);
            AppSettings.getInstance(activity).setPromptEnabled(false);
            GameReport.reportPowerOption(code, 2);
        } else {
            GameReport.reportPowerOption(code, 4);
        }

        // No power-save setting is touched here, unlike the confirm path, and the model must be a
        // GameModel or the cast throws.
        if (model != null) {
            owner.launchGame(activity, (GameModel) model);
        }
    }
}
