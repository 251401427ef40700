/*
 * Passes a cancel of the detail dialog, by back press or by touching outside it, to the dialog's
 * listener, unless that listener was released.
 */
package com.alterel.autostarts.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnCancelListener {
    final AutostartDetailDialog dialog;

    CancelClickListener(final AutostartDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (null != this.dialog.listener) {
            this.dialog.listener.onCancel();
        }
    }
}
