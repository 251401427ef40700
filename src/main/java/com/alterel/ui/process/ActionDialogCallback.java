/*
 * Key handler for the process detail dialog. It acts on the button choice held in the controller's
 * actionType, sends the click report, then resets that choice.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.ui.dialog.KeyEventHandler;

class ActionDialogCallback implements KeyEventHandler {
    final ProcessDialogController controller;
    final View view;
    final int position;
    
    ActionDialogCallback(
            ProcessDialogController controllerP, 
            View viewP, 
            int positionP) {
        this.controller = controllerP;
        this.view = viewP;
        this.position = positionP;
    }
    
    @Override
    public boolean onKeyPressed(int keycode)
    {
        // ConfirmClickListener sets TYPE_BTN_DETAIL_OK, so the list item click is forwarded only
        // after a confirm. A stop or whitelist choice only reaches the report below. A missing
        // process listener skips the forward but still reports.
        if (controller.actionType == ProcessDialogController.TYPE_BTN_DETAIL_OK
                && this.controller.processListener != null)
        {
            this.controller.processListener.onItemClick(view, position);
        }
        controller.reportTaskClick(controller.actionType, controller.packageName, controller.appName);
        // Reset after reporting so the next dialog starts from TYPE_BACK_DEFAULT (0); a key press
        // with no button choice before it reports 0.
        controller.actionType = ProcessDialogController.TYPE_BACK_DEFAULT;
        return true;
    }
}
