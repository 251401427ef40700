/*
 * Handler that sets the background color of AppAbnormalActivity's abnormal layout from posted
 * messages, reaching the activity through a weak reference.
 */
package com.alterel.ui.process;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AbnormalHandler extends Handler
{
    final AppAbnormalActivity activity;

    private final WeakReference activityRef;

    /**
     * The parent is kept strongly in activity, while only the second argument is held weakly and
     * used by handleMessage.
     */
    public AbnormalHandler(AppAbnormalActivity parent, AppAbnormalActivity activity)
    {
        this.activity = parent;
        activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        AppAbnormalActivity targetActivity = (AppAbnormalActivity) this.activityRef.get();
        // Once that activity has been collected, messages are dropped.
        if (targetActivity != null)
        {
            switch (message.what)
            {
                // For what 1, arg1 is used as the color value.
                case 1:
                    targetActivity.abnormalLayout.setBackgroundColor(message.arg1);
                default:
            }
        }
    }
}
