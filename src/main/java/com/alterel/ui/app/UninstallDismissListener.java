/*
 * Resets the helper's silenceState to E_UNKNOW whenever the dialog is dismissed, by any path.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;

class UninstallDismissListener implements DialogInterface.OnDismissListener {
    final UninstallHelper helper;

    UninstallDismissListener(UninstallHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.helper.silenceState = e_Silence_State.E_UNKNOW;
    }
}
