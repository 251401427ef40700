package com.alterel.functionactivity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.alterel.lite.R;

/**
 * Confirms deletion of the selected similar pictures.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final JunkSimilarPicActivity activity;

    DeleteConfirmListener(JunkSimilarPicActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dismissProgress();
        // Confirming while the scan is still running marks the stop as user-initiated.
        if (!this.activity.scanFinished) {
            this.activity.userStopped = true;
        }
        // The scan stops before the progress dialog appears and the clean starts after it, so the
        // dialog is up while the photos are deleted.
        this.activity.manager.stopScan();
        this.activity.progressDialog = ProgressDialog.show(this.activity, null, this.activity.getString(R.string.operation_deleting));
        this.activity.manager.startClean();
        this.activity.processSelectedFiles(this.activity.manager.getSelected());
    }
}
