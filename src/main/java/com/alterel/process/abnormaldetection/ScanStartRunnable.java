package com.alterel.process.abnormaldetection;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class ScanStartRunnable
    implements Runnable
{

    ScanStartRunnable(AbnormalDetectionActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        // Switches the status timer to mode 3 when posted.
        activity.statusTimer.setMode(3);
    }

    final AbnormalDetectionActivity activity;
}
