/*
 * Reports power option value 6 when the dialog is cancelled, through the same report the confirm
 * listeners use with 2 and 3.
 */
package com.alterel.ui.game;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final GameBoxActivity activity;

    DialogCancelListener(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        GameReport.reportPowerOption(2, 6);
    }
}
