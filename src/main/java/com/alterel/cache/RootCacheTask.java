/*
 * A scan task that collects its cache source's items into one batch through CacheItemQueue. It
 * runs them as a CacheDeleteTask on a fixed pool and sends message 1 once the pool has finished.
 * Because the queue holds a single batch, at most one worker is ever busy.
 */
package com.alterel.cache;

import com.alterel.common.CommonUtils;
import com.alterel.scan3.BaseScanTask;
import com.alterel.scan3.ScanCallback;
import com.alterel.scan3.CancelSignal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RootCacheTask extends BaseScanTask
{

    /**
     * The pool size is taken once, when the class is loaded.
     */
    private static final int threadCount = CommonUtils.getThreadCount();
    CacheSource source;
    /** The scan's callback, which the delete tasks of this package report to. */
    ScanCallback scanCallback = null;

    @Override
    public void setCallback(ScanCallback scanCallback) {
        super.setCallback(scanCallback);
        this.scanCallback = scanCallback;
    }

    public RootCacheTask()
    {
        source = null;
    }

    public void setSource(CacheSource cachesource)
    {
        source = cachesource;
    }

    @Override
    public boolean scan(CancelSignal cancelsignal)
    {
        // Creating the queue drains the source into its batch before the pool exists.
        CacheItemQueue cacheitemqueue = new CacheItemQueue(this, cancelsignal);
        ExecutorService executorservice = null;
        try
        {
            // Returning here still runs the finally block, so message 1 is sent anyway.
            if(source == null)
                return true;
            executorservice = Executors.newFixedThreadPool(threadCount);
            assert executorservice != null;
            CacheDeleteTask cachedeletetask;
            // Cancellation stops submission; a batch already running checks the signal itself.
            while((cachedeletetask = cacheitemqueue.nextTask()) != null && (cancelsignal == null || !cancelsignal.isCancelled()))
                executorservice.execute(cachedeletetask);
        }
        finally
        {
            // wait for the workers before reporting completion
            if(executorservice != null)
            {
                executorservice.shutdown();
                try
                {
                    // The wait has no practical limit; an interruption is printed and completion
                    // is still reported.
                    executorservice.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            if(scanCallback != null)
                scanCallback.onMessage(1, 0, 0, null);
        }
        return true;
    }

    @Override
    public String getName()
    {
        return "RootCacheCleanTask";
    }

}
