/*
 * Negative-button handler of the process detail dialog. It only closes the dialog and leaves the
 * controller's actionType as it was, so the later report carries whatever value was already there.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

class DismissClickListener implements android.view.View.OnClickListener {
    final ProcessDialogController controller;
    final DialogBuilder builder;

    DismissClickListener(
            ProcessDialogController controllerP, 
            DialogBuilder builderP) {
        this.controller = controllerP;
        this.builder = builderP;
    }

    @Override
    public void onClick(View dbv)
    {
        this.builder.dismiss();
    }
}
