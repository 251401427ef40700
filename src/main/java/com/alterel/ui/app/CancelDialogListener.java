/*
 * Dialog button listener that closes the activity's progress dialog and sets the static sActive
 * flag to true.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final UninstallFreezeListActivity activity;

    CancelDialogListener(UninstallFreezeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressDialog.dismiss();
        // Once sActive is true, UninstallProgressTask skips every remaining item, though it still
        // sends its finishing message.
        UninstallFreezeListActivity.sActive = true;
    }
}
