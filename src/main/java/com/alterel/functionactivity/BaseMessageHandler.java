/*
 * Forwards messages from the Android message loop to the owning activity, which decides whether it
 * consumed each one.
 */
package com.alterel.functionactivity;

import android.os.Handler;
import android.os.Message;

/**
 * Internal handler class for the message loop.
 */
class BaseMessageHandler extends Handler {
    final BaseFragmentActivity activity;

    BaseMessageHandler(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // The base Handler behaviour runs only when the activity returns false.
        if (!this.activity.handleMessage(message)) {
            super.handleMessage(message);
        }
    }
}
