/*
 * Handles the confirm tap of a clean dialog. If the checkbox is ticked, it first sets a preference
 * through enableFlagOne. Then, only while the game activity exists and is not finishing, it
 * dismisses the dialog and removes the model from that activity.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.model.TaskModel;
import com.alterel.prefs.AppPreferences;
import com.alterel.ui.dialog.DialogBuilder;
import com.alterel.ui.dialog.item.CheckBoxItem;

class ConfirmCleanClickListener implements View.OnClickListener {
    final ProcessDialogController owner;
    final CheckBoxItem checkable;
    final DialogBuilder dialog;
    final TaskModel model;

    ConfirmCleanClickListener(ProcessDialogController owner, CheckBoxItem checkable, DialogBuilder dialog, TaskModel model) {
        this.owner = owner;
        this.checkable = checkable;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        if (this.checkable.isChecked2()) {
            AppPreferences.getInstance(this.owner.context).enableFlagOne();
        }
        // When the activity is gone or finishing, the dialog stays open and nothing is removed,
        // though the preference may already be set.
        if (this.owner.gameActivity != null && !this.owner.gameActivity.isFinishing()) {
            this.dialog.dismiss();
            this.owner.gameActivity.removeGame(this.model);
        }
    }
}
