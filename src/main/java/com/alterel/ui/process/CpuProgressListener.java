package com.alterel.ui.process;

import com.ixvatra.security.util.ProgressCallback;

/**
 * Forwards progress to handler12 until the result is shown.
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
            // Drops a queued update first so only the latest percent is handled.
            this.activity.handler12.removeMessages(1);
            this.activity.handler12.sendMessage(this.activity.handler12.obtainMessage(1, percent, 0));
        }
    }
}
