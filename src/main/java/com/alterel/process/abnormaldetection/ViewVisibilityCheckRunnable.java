package com.alterel.process.abnormaldetection;

import android.view.View;

import com.alterel.util.ShareCapture;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class ViewVisibilityCheckRunnable
    implements Runnable
{

    ViewVisibilityCheckRunnable(AbnormalDetectionActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        // Captures only when the result view is missing or not VISIBLE (0), so it never appears
        // in the image.
        if (activity.resultView == null || activity.resultView.getVisibility() != View.VISIBLE)
        {
            ShareCapture.captureDecoratedView(activity.rootLayout, 1003);
        }
    }

    final AbnormalDetectionActivity activity;
}
