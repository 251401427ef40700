/*
 * Sends each message to the activity's filterMessage first; only messages it rejects reach the
 * base Handler, whose default handling does nothing.
 */
package com.alterel.settings;

import android.os.Handler;
import android.os.Message;

class AppRestoreHandler extends Handler {

    final AppRestoreActivity activity;

    AppRestoreHandler(AppRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.filterMessage(msg)) {
            super.handleMessage(msg);
        }
    }

}
