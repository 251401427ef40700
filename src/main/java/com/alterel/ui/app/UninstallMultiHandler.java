/*
 * Handler for the multi-app screen that shows a long toast for message 10, which
 * UninstallMultiSelectClickListener posts when the list is empty; other messages are ignored.
 */
package com.alterel.ui.app;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alterel.lite.R;

class UninstallMultiHandler extends Handler {
    final UninstallMultiAppActivity activity;

    UninstallMultiHandler(UninstallMultiAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                Toast.makeText(this.activity.getApplicationContext(), R.string.uninstall_none_app_tips, Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
