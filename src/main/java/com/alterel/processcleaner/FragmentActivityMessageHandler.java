/*
 * Handler tied to an EventBasedFragmentActivity that lets a message through only when the
 * activity's filterMessage hook returns false for it.
 */
package com.alterel.processcleaner;

import android.os.Handler;
import android.os.Message;

class FragmentActivityMessageHandler extends Handler {
    final EventBasedFragmentActivity activity;

    FragmentActivityMessageHandler(EventBasedFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (!activity.filterMessage(message)) {
            super.handleMessage(message);
        }
    }
}
