/*
 * Close-view click handler that dismisses the helper's dialog and resets silenceState to E_UNKNOW,
 * whatever the current state.
 */
package com.alterel.ui.app;

import android.view.View;

class UninstallCloseClickListener implements View.OnClickListener {
    final UninstallHelper helper;

    UninstallCloseClickListener(UninstallHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        this.helper.dialog.dismiss();
        this.helper.silenceState = e_Silence_State.E_UNKNOW;
    }
}
