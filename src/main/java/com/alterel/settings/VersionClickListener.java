/*
 * Opens a dialog showing the channel and the asset config dump when the version view is clicked
 * three times within a 2 second window that starts at the first click. The count and the window
 * flag live on the activity, and RevertClickCountTask resets them.
 */
package com.alterel.settings;

import android.app.AlertDialog;
import android.view.View;

import com.alterel.common.AssetConfigReader;
import com.alterel.common.CommonUtils;
import com.alterel.lite.R;

class VersionClickListener implements View.OnClickListener {

    final CnAboutActivity activity;

    VersionClickListener(CnAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.clickTriggered) {
            activity.handler.postDelayed(new RevertClickCountTask(this), 2000);
            activity.clickTriggered = true;
        }
        activity.clickCount++;
        // Example: clicks at 0, 0.5 and 1 s give counts 1, 2 and 3, so the dialog opens and the
        // count restarts at 0. A click at 1.5 s counts 1 until the task posted at 0 s resets both
        // at 2 s.
        if (activity.clickCount >= 3) {
            activity.clickCount = 0;
            new AlertDialog.Builder(activity)
                    .setTitle("cn=" + CommonUtils.getChannel())
                    .setMessage(AssetConfigReader.getInstance().dump())
                    .setPositiveButton(R.string.confirm, new EmptyDialogListener(this))
                    .show();
        }
    }

}
