/*
 * Handles key events on the uninstall dialog and acts on the back key according to silenceState.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.alterel.service.LocalService;

class UninstallKeyListener implements DialogInterface.OnKeyListener {
    final UninstallHelper helper;

    UninstallKeyListener(UninstallHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key released
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Only the key release acts, so one press is handled once. Back dismisses and resets
            // in the start and cleaning states, and while uninstalling only raises
            // LocalService.cancelRequested; unlike the cancel button it does not set
            // cleanCanceled.
            if (this.helper.silenceState == e_Silence_State.E_START_UNINSTALL) {
                this.helper.dialog.dismiss();
                this.helper.silenceState = e_Silence_State.E_UNKNOW;
            } else if (this.helper.silenceState == e_Silence_State.E_UNINSTALLING) {
                LocalService.cancelRequested = true;
            } else if (this.helper.silenceState == e_Silence_State.E_START_CLEAN) {
                this.helper.dialog.dismiss();
                this.helper.silenceState = e_Silence_State.E_UNKNOW;
            } else if (this.helper.silenceState == e_Silence_State.E_CLEANING) {
                this.helper.dialog.dismiss();
                this.helper.silenceState = e_Silence_State.E_UNKNOW;
            }
        }
        // Returning false leaves the event unconsumed, so the dialog's default key handling still
        // runs.
        return false;
    }
}
