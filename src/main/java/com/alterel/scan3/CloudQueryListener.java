/*
 * Relays cloud query callbacks to the owning scan task. Counts go to updateScanCount, result
 * batches go to processCloudEntries along with the path, signal, scan mode and session, and
 * cancellation is read from the signal.
 */
package com.alterel.scan3;

import com.alterel.cleancloud.CleanListener;

import java.util.Collection;

class CloudQueryListener
    implements CleanListener
{

    final RubbishFileScanTask owner;
    /**
     * Highest index seen from onResultCode's third argument or onProgress; it decides which result
     * batch is the last one.
     */
    private int lastCount;
    private final CancelSignal cancel;
    private final String path;
    private final boolean fullScan;
    private CloudCleanSession session;

    public CloudQueryListener(RubbishFileScanTask rubbishFileScanTask, CancelSignal cancel, String path, boolean fullScan, CloudCleanSession session)
    {
        owner = rubbishFileScanTask;
        lastCount = 0;
        this.cancel = cancel;
        this.path = path;
        this.fullScan = fullScan;
        this.session = session;
    }

    @Override
    public void onResultCode(int i, Collection collection, int j)
    {
        if(lastCount < j)
            lastCount = j;
        owner.updateScanCount(collection);
    }

    @Override
    public void onProgress(int i)
    {
        if(lastCount < i)
            lastCount = i;
    }

    @Override
    public void onResult(int i, Collection collection, boolean flag)
    {
        // A batch counts as final only when its index equals the highest seen and the flag is set;
        // e.g. after onProgress(3), onResult(3, c, true) is final but onResult(2, c, true) is not.
        owner.processCloudEntries(collection, path, cancel, fullScan, i == lastCount && flag, session);
    }

    @Override
    public boolean isCancelled()
    {
        boolean flag;
        if(cancel != null)
            flag = cancel.isCancelled();
        else
            flag = false;
        return flag;
    }
}
