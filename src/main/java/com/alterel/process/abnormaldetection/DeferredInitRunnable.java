/*
 * Runs loadFreqStartData and loadCpuData, then queues message 5 (hideLoading) before message 3
 * (onDataLoaded), so the handler hides loading first on its own thread.
 */
package com.alterel.process.abnormaldetection;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class DeferredInitRunnable
    implements Runnable
{

    DeferredInitRunnable(AbnormalDetectionActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.loadFreqStartData();
        activity.loadCpuData();
        activity.handler.sendEmptyMessage(5);
        activity.handler.sendEmptyMessage(3);
    }

    final AbnormalDetectionActivity activity;
}
