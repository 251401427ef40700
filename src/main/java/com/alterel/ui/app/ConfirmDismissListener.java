/*
 * Dialog button listener that closes the activity's progress dialog and sets the static
 * LocalService.uninstallCanceled flag to true; this listener only ever sets the flag, never clears
 * it.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;

import com.alterel.service.LocalService;

class ConfirmDismissListener implements DialogInterface.OnClickListener{


    final UninstallFreezeListActivity activity;

    ConfirmDismissListener(UninstallFreezeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressDialog.dismiss();
        LocalService.uninstallCanceled = true;
    }
}
