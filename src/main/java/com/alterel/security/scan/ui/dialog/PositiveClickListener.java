/*
 * Positive-button handler: it calls onConfirm on the optional listener first, then dismisses the
 * dialog, skipping either step when its target is null.
 */
package com.alterel.security.scan.ui.dialog;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog confirmDialog;
    final ConfirmDialogListener listener;

    PositiveClickListener(final ConfirmDialog confirmDialog, final ConfirmDialogListener listener) {
        this.confirmDialog = confirmDialog;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onConfirm();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
