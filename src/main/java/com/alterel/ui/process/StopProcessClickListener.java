/*
 * Handler for the stop control, shown only when a process has killType 2. It records
 * TYPE_BTN_STOP, runs the root-aware kill path on the model, then closes the dialog.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.func.process.ProcessModel;
import com.alterel.ui.dialog.DialogBuilder;

class StopProcessClickListener implements android.view.View.OnClickListener {
    final ProcessDialogController controller;
    final View itemView;
    final int position;
    final ProcessModel model;
    final DialogBuilder builder;
    
    StopProcessClickListener(
            ProcessDialogController controllerP, 
            View itemViewP, 
            int positionP, 
            ProcessModel modelP, 
            DialogBuilder builderP) {
        this.controller = controllerP;
        this.itemView = itemViewP;
        this.position = positionP;
        this.model = modelP;
        this.builder = builderP;
    }
    
    @Override
    public void onClick(View view)
    {
        // Setting 2 first means a later report from ActionDialogCallback names the stop button and
        // does not forward an item click.
        this.controller.actionType = ProcessDialogController.TYPE_BTN_STOP;
        // Passes itemView, the list row captured when the dialog was built, rather than the
        // clicked control.
        this.controller.killProcessWithCheck(itemView, position, model);
        builder.dismiss();
    }
}
