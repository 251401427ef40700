/*
 * Click handler for the detail dialog's add-to-whitelist control. It records TYPE_BTN_ADWHITE on
 * the controller, hands the model and its list position to the process listener, and closes the
 * dialog.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.func.process.ProcessModel;
import com.alterel.ui.dialog.DialogBuilder;

class AddWhiteClickListener implements android.view.View.OnClickListener {
    final ProcessDialogController controller;
    final ProcessModel model;
    final int position;
    final DialogBuilder builder;
    
    AddWhiteClickListener(
            ProcessDialogController controllerP, 
            ProcessModel modelP, 
            int positionP, 
            DialogBuilder builderP) {
        this.controller = controllerP;
        this.model = modelP;
        this.position = positionP;
        this.builder = builderP;
    }
    
    @Override
    public void onClick(View view)
    {
        // Written before the dismiss, so a later report from ActionDialogCallback carries 4
        // instead of 0. It does not trigger the item click, which needs TYPE_BTN_DETAIL_OK.
        controller.actionType = ProcessDialogController.TYPE_BTN_ADWHITE;
        
        if (this.controller.processListener != null)
        {
            this.controller.processListener.onModelAction(model,position);
        }
        builder.dismiss();
    }
}
