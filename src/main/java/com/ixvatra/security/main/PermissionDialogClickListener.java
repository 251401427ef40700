/*
 * A dialog button handler that opens the system network settings through NetworkUtil from the main
 * activity. The dialog and the button that fired are ignored.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;

import com.ixvatra.security.util.NetworkUtil;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    final NewMainActivity activity;

    PermissionDialogClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetworkUtil.openNetworkSettings(this.activity);
    }
}
