/*
 * Handler that adds stopped apps to the list one message at a time.
 */
package com.alterel.ui.app;

import android.os.Handler;
import android.os.Message;

class UninstallStopedHandler extends Handler {
    final UninstallStopedListActivity activity;

    UninstallStopedHandler(UninstallStopedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Message 1 must carry a FreezeAppInfo and the adapter must exist, otherwise it is
                // dropped; after the add, the list is redrawn and the empty view updated. Other
                // message codes go to Handler's default handling.
                if (this.activity.adapter != null && (msg.obj instanceof FreezeAppInfo)) {
                    this.activity.adapter.addItem((FreezeAppInfo) msg.obj, false);
                    this.activity.adapter.notifyDataSetChanged();
                    this.activity.updateEmptyView();
                    return;
                }
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
