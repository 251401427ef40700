/*
 * Dialog cancel listener that finishes the owning CrashFeedbackActivity, so cancelling the dialog
 * also closes the screen.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class FinishOnCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    public void onCancel(DialogInterface dialoginterface)
    {
                    activity.finish();
    }

    FinishOnCancelListener(CrashFeedbackActivity activity)
    {
                    this.activity = activity;
    }

      final CrashFeedbackActivity activity;
}
