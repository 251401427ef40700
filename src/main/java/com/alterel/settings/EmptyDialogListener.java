/*
 * Dialog button handler with an empty body; pressing the button only triggers the dialog's own
 * default dismissal.
 */
package com.alterel.settings;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {

    final VersionClickListener handler;

    EmptyDialogListener(VersionClickListener handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
