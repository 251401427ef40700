/*
 * A scan task that deletes junk rather than finding it. It builds a JunkGroupBuilder, which drains
 * the path source and groups the items, then runs each group as a FileDeleteTask on a fixed pool
 * and waits for all of them. It sends message 1 to the scan callback and stops its reports.
 * Package-private fields such as priority, the lists, delete mode and scanCallback are shared
 * state read by the builder, the delete tasks and their listeners.
 */
package com.alterel.cache;

import android.os.Environment;

import com.alterel.common.CommonUtils;
import com.alterel.junkcleandata.JunkReport;
import com.alterel.scan3.BaseScanTask;
import com.alterel.scan3.ScanCallback;
import com.alterel.scan3.CancelSignal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PathCleanTask extends BaseScanTask {

    /**
     * The pool uses this many threads unless singleThread is set, which forces a single worker.
     */
    private static final int threadCount = CommonUtils.getThreadCount();
    /**
     * JunkDeleteListener strips this root from the directories it reports.
     */
    static String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    private JunkReport cleanReport = null;
    private JunkReport scanReport = null;
    /**
     * Default flags for items that lack their own; -17 masks to delete style 14 and leaves bit
     * 0x10 clear.
     */
    int priority = -17;
    /**
     * Set through the JunkPathSource overload of setCallback, which is separate from the
     * ScanCallback overload.
     */
    JunkPathSource callback = null;
    /** The scan's callback, which the delete tasks of this package report to. */
    ScanCallback scanCallback = null;

    @Override
    public void setCallback(ScanCallback scanCallback) {
        super.setCallback(scanCallback);
        this.scanCallback = scanCallback;
    }
    private Map extras = new HashMap();
    private String path = null;
    boolean deleteMode = false;
    /**
     * Single-thread mode means one worker and no sorting, so items group by source order.
     */
    boolean singleThread = false;
    /**
     * The keep list becomes each listener's file list and the selected list its skip list.
     */
    List keepList = new ArrayList();
    List selectedList = new ArrayList();

    public PathCleanTask(String str)
    {
        path = str;
    }

    public PathCleanTask(String path, Map map, boolean deleteMode)
    {
        this.path = path;
        this.deleteMode = deleteMode;
        if(map != null)
            extras = map;
    }

    public PathCleanTask(String path, Map map, boolean deleteMode, boolean singleThread)
    {
        this(path, map, deleteMode);
        this.singleThread = singleThread;
    }

    /**
     * The argument order is selected list first, then keep list.
     */
    public void setLists(List selectedList, List keepList)
    {
        this.selectedList = selectedList;
        this.keepList = keepList;
    }

    public void setCallback(JunkPathSource junkpathsource)
    {
        callback = junkpathsource;
    }

    public int getPriority()
    {
        return priority;
    }

    public void setPriority(int i)
    {
        priority = i;
    }

    public void setScanReport(JunkReport junkreport)
    {
        scanReport = junkreport;
    }

    public void setCleanReport(JunkReport junkreport)
    {
        cleanReport = junkreport;
    }

    @Override
    public boolean scan(CancelSignal cancelsignal)
    {
        CommonUtils.beginTask(getName());
        if(scanReport != null)
            scanReport.startTask(path);
        if(cleanReport != null)
            cleanReport.startTask(path);
        // Building the builder drains the path source and forms every group before any task runs.
        JunkGroupBuilder junkgroupbuilder = new JunkGroupBuilder(this, cancelsignal);
        ExecutorService executorservice = null;
        try
        {
            // Returning here still runs the finally block, so message 1 is sent, but the stopTask
            // calls below are skipped.
            if(callback == null)
                return true;
            executorservice = Executors.newFixedThreadPool(singleThread ? 1 : threadCount);
            assert executorservice != null;
            FileDeleteTask filedeletetask;
            // Cancellation stops further submissions; groups already handed to the pool keep
            // running and check the signal themselves per item.
            while((filedeletetask = junkgroupbuilder.nextTask()) != null && (cancelsignal == null || !cancelsignal.isCancelled()))
                executorservice.execute(filedeletetask);
        }
        finally
        {
            // wait for all queued groups to finish before reporting completion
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
        if(scanReport != null)
            scanReport.stopTask(path);
        if(cleanReport != null)
            cleanReport.stopTask(path);
        return true;
    }

    @Override
    public String getName()
    {
        // The name embeds the task's path in lower case.
        return (new StringBuilder()).append("PathCleanTask_").append(path.toLowerCase()).toString();
    }

}
