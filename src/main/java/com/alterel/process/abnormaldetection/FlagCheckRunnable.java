/*
 * When the activity has scheduled its finish, calls ShareCapture.isShareImageAvailable with code
 * 1003, the same code ViewVisibilityCheckRunnable passes to captureDecoratedView; otherwise it
 * does nothing.
 */
package com.alterel.process.abnormaldetection;

import com.alterel.util.ShareCapture;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class FlagCheckRunnable
    implements Runnable
{

    FlagCheckRunnable(AbnormalDetectionActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        if (activity.finishScheduled)
        {
            ShareCapture.isShareImageAvailable(1003);
        }
    }

    final AbnormalDetectionActivity activity;
}
