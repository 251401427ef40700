/*
 * Dialog button listener that finishes the CrashFeedbackActivity whichever button it is attached
 * to; the button index is ignored.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class FinishOnClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
                    activity.finish();
    }

    FinishOnClickListener(CrashFeedbackActivity activity) {
        this.activity = activity;
    }

      final CrashFeedbackActivity activity;
}
