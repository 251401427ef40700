/*
 * When a scan-state listener is present, sets the controller's pending action to 1 and then calls
 * onPause on that listener. The dialog is dismissed in both cases.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;
import com.ixvatra.security.main.ScanStateListener;

class DialogConfirmClickListener implements View.OnClickListener {
    final ProcessDialogController owner;
    final ScanStateListener listener;
    final DialogBuilder dialog;

    DialogConfirmClickListener(ProcessDialogController owner, ScanStateListener listener, DialogBuilder dialog) {
        this.owner = owner;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            // KillDialogCallback later hands this pendingAction value to setFaClick when a key is
            // pressed.
            this.owner.pendingAction = 1;
            this.listener.onPause();
        }
        this.dialog.dismiss();
    }
}
