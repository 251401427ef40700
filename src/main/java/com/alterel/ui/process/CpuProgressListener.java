/*
 * Relays progress percentages as what-1 messages to the activity's handler.
 */
package com.alterel.ui.process;

import com.ixvatra.security.util.ProgressCallback;

/**
 * Forwards progress to activityHandler until the result is shown.
 */
class CpuProgressListener implements ProgressCallback
{
    final CpuNormalActivity activity;

    CpuProgressListener(CpuNormalActivity activity)
    {
        this.activity = activity;
    }

    public void onProgress(int percent)
    {
        if (!this.activity.resultShown)
        {
            // Drops any queued update so only the newest percent waits; arg1 carries the percent
            // and arg2 is 0.
            this.activity.activityHandler.removeMessages(1);
            this.activity.activityHandler.sendMessage(this.activity.activityHandler.obtainMessage(1, percent, 0));
        }
    }
}
