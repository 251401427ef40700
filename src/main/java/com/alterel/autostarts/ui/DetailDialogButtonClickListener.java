/*
 * Sends every click on the dialog, whichever button "which" names, to the dialog listener's
 * onPositive.
 */
package com.alterel.autostarts.ui;

import android.content.DialogInterface;

/**
 * Handles whichever button slot the dialog's single button is placed in.
 */
class DetailDialogButtonClickListener implements DialogInterface.OnClickListener {
    final AutostartDetailDialog dialog;

    DetailDialogButtonClickListener(final AutostartDetailDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The listener is null after release(), so clicks are then ignored.
        if (null != this.dialog.listener) {
            this.dialog.listener.onPositive();
        }
    }
}
