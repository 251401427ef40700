/*
 * Dialog button listener with an empty handler, so pressing its button runs no app code.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final AppAPKActivity activity;

    CancelDialogListener(AppAPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
