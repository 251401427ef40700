/*
 * Shows a long toast for message codes from the uninstall activity: code 10 shows
 * uninstall_none_app_tips and code 11 shows backup_none_app_tips. Other codes are ignored.
 */
package com.alterel.ui.app;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alterel.lite.R;

class EmptyListToastHandler extends Handler {

    final NewAppUninstallActivity activity;

    /**
     * Uses the no-argument Handler constructor, so it must be created on a thread with a Looper
     * and handles its messages there.
     */
    EmptyListToastHandler(NewAppUninstallActivity parent) {
        this.activity = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                Toast.makeText(this.activity.getApplicationContext(), R.string.uninstall_none_app_tips, Toast.LENGTH_LONG).show();
                break;
            case 11:
                Toast.makeText(this.activity.getApplicationContext(), R.string.backup_none_app_tips, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
