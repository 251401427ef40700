/*
 * Dialog button listener that does nothing when clicked.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final AppSystemMoveActivity activity;

    NoOpDialogListener(AppSystemMoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
