/*
 * Handler tied to an EventBasedActivity that passes a message on only while the activity's
 * messagesEnabled is true and its filterMessage hook returns false.
 */
package com.alterel.processcleaner;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler {
    final EventBasedActivity activity;

    ActivityMessageHandler(EventBasedActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (activity.messagesEnabled && !activity.filterMessage(message)) {
            super.handleMessage(message);
        }
    }
}
