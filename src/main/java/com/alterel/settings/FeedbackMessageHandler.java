/*
 * Opens the feedback screen from the local web activity with a slide animation when a message with
 * what 0 arrives; other message codes are ignored.
 */
package com.alterel.settings;

import android.os.Handler;
import android.os.Message;

import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.lite.R;

class FeedbackMessageHandler extends Handler {
    final LocalWebActivity activity;
    
    FeedbackMessageHandler(LocalWebActivity _activity) {
        activity = _activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0: {
                activity.startActivity(FeedBackActivity.createIntent(activity));
                // This must follow startActivity directly to apply to that launch.
                activity.overridePendingTransition(R.anim.move_in, R.anim.move_out);
            }
        }
    }
    
}
