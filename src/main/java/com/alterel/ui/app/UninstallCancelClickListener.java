/*
 * Handles the dialog's cancel button according to the helper's silenceState, which the other
 * dialog listeners also read and write.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;

import com.alterel.service.LocalService;

class UninstallCancelClickListener implements DialogInterface.OnClickListener {
    final UninstallHelper helper;

    UninstallCancelClickListener(UninstallHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // In the start states the dialog is dismissed and the state reset; while uninstalling only
        // LocalService.cancelRequested is raised and the dialog stays open; while cleaning,
        // cleanCanceled is set before dismissing. Other states, or no dialog, do nothing.
        if (this.helper.dialog != null) {
            if (this.helper.silenceState == e_Silence_State.E_START_UNINSTALL) {
                this.helper.dialog.dismiss();
                this.helper.silenceState = e_Silence_State.E_UNKNOW;
            } else if (this.helper.silenceState == e_Silence_State.E_UNINSTALLING) {
                LocalService.cancelRequested = true;
            } else if (this.helper.silenceState == e_Silence_State.E_START_CLEAN) {
                this.helper.dialog.dismiss();
                this.helper.silenceState = e_Silence_State.E_UNKNOW;
            } else if (this.helper.silenceState == e_Silence_State.E_CLEANING) {
                this.helper.cleanCanceled = true;
                this.helper.dialog.dismiss();
                this.helper.silenceState = e_Silence_State.E_UNKNOW;
            }
        }
    }
}
