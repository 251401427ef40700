/*
 * Handler for the system list screen: message 1 shows loading, 2 hides it, 3 refreshes the
 * adapter, and others go to the default Handler. Every message is ignored once the activity is
 * finishing, so late posts from ListRefreshTask don't touch a closing screen.
 */
package com.alterel.autostarts.ui;

import android.os.Handler;
import android.os.Message;

class ListMessageHandler extends Handler {
    final AutostartSystemListActivity activity;

    ListMessageHandler(final AutostartSystemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        if (!this.activity.isFinishing()) {
            switch (message.what) {
                default: {
                    super.handleMessage(message);
                    break;
                }
                case 1: {
                    this.activity.showLoading();
                    break;
                }
                case 2: {
                    this.activity.hideLoading();
                    break;
                }
                case 3: {
                    this.activity.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
