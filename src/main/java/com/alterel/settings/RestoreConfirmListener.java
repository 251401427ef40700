/*
 * Dialog button handler bound to one package name; a click asks the activity to move that package
 * back through moveAppBack.
 */
package com.alterel.settings;

import android.content.DialogInterface;

class RestoreConfirmListener implements DialogInterface.OnClickListener {

    final AppRestoreActivity activity;

    final String packageName;

    RestoreConfirmListener(AppRestoreActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.moveAppBack(packageName);
    }

}
