package com.alterel.functionactivity;

import android.content.DialogInterface;

class RetryClickListener
    implements android.content.DialogInterface.OnClickListener
{

    /**
     * The feedback mail is composed in Gmail before the screen finishes.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
                    activity.sendGmailFeedback();
        activity.finish();
    }

    RetryClickListener(CrashFeedbackActivity activity)
    {
                    this.activity = activity;
    }

      final CrashFeedbackActivity activity;
}
