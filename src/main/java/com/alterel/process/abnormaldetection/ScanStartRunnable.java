package com.alterel.process.abnormaldetection;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class ScanStartRunnable
    implements Runnable
{

    ScanStartRunnable(AbnormalDetectionActivity abnormaldetectionactivity)
    {
        activity = abnormaldetectionactivity;
    }

    public void run()
    {
        // Switches the scan controller to state 3 when posted.
        activity.scanController.setState(3);
    }

    final AbnormalDetectionActivity activity;
}
