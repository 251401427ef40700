/*
 * Handles the positive button of the first network-access dialog by recording in AppSettings that
 * access was agreed, storing whether the confirm check box is ticked, and then finishing the
 * hosting activity.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.alterel.prefs.AppSettings;

class  AccessNetAgreeListener implements android.content.DialogInterface.OnClickListener {

    final FirstAccessNetDialogActivity firstAccessActivity;
    final CheckBox confirmCheckBox;


    AccessNetAgreeListener(final FirstAccessNetDialogActivity activity, final CheckBox box) {
        firstAccessActivity = activity;
        confirmCheckBox = box;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The check box is read at click time, so it holds the user's last choice rather than its
        // state when the listener was built.
        AppSettings.getInstance(firstAccessActivity).setAccessNetAgreed(true);
        AppSettings.getInstance(firstAccessActivity).setAccessNetChecked(confirmCheckBox.isChecked());
        firstAccessActivity.finish();
    }
}
