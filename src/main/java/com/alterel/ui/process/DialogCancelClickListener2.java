/*
 * Cancel handler with the same behaviour as DialogCancelClickListener: onCancel runs only if a
 * listener was supplied, and the dialog is dismissed in every case.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

class DialogCancelClickListener2 implements View.OnClickListener {
    final ProcessDialogController owner;
    final ProcessActionListener actions;
    final DialogBuilder dialog;

    DialogCancelClickListener2(ProcessDialogController owner, ProcessActionListener actions, DialogBuilder dialog) {
        this.owner = owner;
        this.actions = actions;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.actions != null) {
            this.actions.onCancel();
        }
        this.dialog.dismiss();
    }
}
