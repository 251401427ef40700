/*
 * Shows a short toast from the pm_ignore_tip string with the stored text filled in. The
 * application instance serves as the toast context; the activity is used only to resolve the
 * string.
 */
package com.alterel.ui.space.newitem;

import android.widget.Toast;

import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

class IgnoreTipRunnable implements Runnable {
    final SpaceBigFileActivity activity;
    final String text;

    IgnoreTipRunnable(SpaceBigFileActivity _activity, String _text) {
        activity = _activity;
        text = _text;
    }

    @Override
    public void run() {
        Toast.makeText(MoSecurityApplication.getInstance(), activity.getString(R.string.pm_ignore_tip, new Object[]{text}), Toast.LENGTH_SHORT).show();
    }
}
