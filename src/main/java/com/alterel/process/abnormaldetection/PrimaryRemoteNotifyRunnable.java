package com.alterel.process.abnormaldetection;

import android.os.RemoteException;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class PrimaryRemoteNotifyRunnable
    implements Runnable
{

    PrimaryRemoteNotifyRunnable(AbnormalDetectionActivity abnormaldetectionactivity, String s)
    {
        activity = abnormaldetectionactivity;
        text = s;
    }

    public void run()
    {
        // The remote may be unset by the time this runs, so null is skipped rather than failing.
        if (null != activity.autostartService)
        {
            try
            {
                activity.autostartService.onFreqStartHandled(text);
            }
            catch (RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
        }
    }

    final AbnormalDetectionActivity activity;
    final String text;
}
