/*
 * Positive-button handler of the process detail dialog. It does nothing itself besides recording
 * TYPE_BTN_DETAIL_OK, which ActionDialogCallback checks before forwarding the item click, and
 * closing the dialog.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

class ConfirmClickListener implements android.view.View.OnClickListener {
    final ProcessDialogController controller;
    final DialogBuilder builder;
    
    ConfirmClickListener(
            ProcessDialogController controllerP, 
            DialogBuilder builderP) {
        this.controller = controllerP;
        this.builder = builderP;
    }
    
    @Override
    public void onClick(View view)
    {
        controller.actionType = ProcessDialogController.TYPE_BTN_DETAIL_OK;
        builder.dismiss();
    }
}
