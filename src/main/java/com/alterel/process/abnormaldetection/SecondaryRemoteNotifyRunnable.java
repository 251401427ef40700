/*
 * Sends the text to the activity's processCpuManager through onCpuAbnormalHandled when that
 * reference is set, and does nothing while it is null.
 */
package com.alterel.process.abnormaldetection;

import android.os.RemoteException;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class SecondaryRemoteNotifyRunnable
    implements Runnable
{

    SecondaryRemoteNotifyRunnable(AbnormalDetectionActivity activity, String text)
    {
        this.activity = activity;
        this.text = text;
    }

    public void run()
    {
        if (null != activity.processCpuManager)
        {
            try
            {
                // A RemoteException from the remote call is printed and swallowed, so a failing
                // remote side does not end the thread running this.
                activity.processCpuManager.onCpuAbnormalHandled(text);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    final AbnormalDetectionActivity activity;
    final String text;
}
