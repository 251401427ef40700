package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.model.APKModel;

/**
 *
 * dialog listener which passes the clicked apk item and its position to the activity
 *
 *
 */
class ApkUninstallDialogListener implements DialogInterface.OnClickListener {
    final APKModel model;
    final int position;
    
    final AppAPKActivity activity;
    
    ApkUninstallDialogListener(final AppAPKActivity activity, final int position, final APKModel model) {
        this.activity = activity;
        this.position = position;
        this.model = model;
    }
    
    /**
     * Any button of the dialog passes the stored position and model on to the activity.
     */
    public void onClick(final DialogInterface dialog, final int which) {
        activity.onItemDeleted(position, model);
    }
    
}
