/*
 * On dialog dismissal, calls the helper's onSilentStart first and then resets silenceState to
 * E_UNKNOW.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;

class UninstallDismissResetListener implements DialogInterface.OnDismissListener {
    final UninstallHelper helper;

    UninstallDismissResetListener(UninstallHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.helper.onSilentStart();
        this.helper.silenceState = e_Silence_State.E_UNKNOW;
    }
}
