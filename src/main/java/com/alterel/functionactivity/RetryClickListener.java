package com.alterel.functionactivity;

import android.content.DialogInterface;

class RetryClickListener
    implements android.content.DialogInterface.OnClickListener
{

    /**
     * The close receiver is unregistered before finishing so it is not left registered.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
                    activity.unregisterCloseReceiver();
        activity.finish();
    }

    RetryClickListener(CrashFeedbackActivity activity)
    {
                    this.activity = activity;
    }

      final CrashFeedbackActivity activity;
}
