package com.alterel.process.abnormaldetection;

import com.alterel.util.ShareCapture;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class ViewVisibilityCheckRunnable
    implements Runnable
{

    ViewVisibilityCheckRunnable(AbnormalDetectionActivity abnormaldetectionactivity)
    {
        activity = abnormaldetectionactivity;
    }

    public void run()
    {
        // Captures only when the guide is missing or not VISIBLE (0), so the guide never appears
        // in the image.
        if (activity.guideView == null || activity.guideView.getVisibility() != 0)
        {
            ShareCapture.captureDecoratedView(activity.rootView, 1003);
        }
    }

    final AbnormalDetectionActivity activity;
}
