/*
 * Splits a collection of items into batches and feeds them to the subclass through two task
 * queues. processItems sends items that are synchronous or that pass filterItem to submitBatch,
 * which posts a ResubmitTask on queue 2 every batchSize items. The rest go to dispatchBatch, which
 * either calls onProcessBatch at once or posts a FlushTask on queue 1. Each call shares one
 * processCount across its batches so that the final batch can be flagged. setHandler must supply
 * the TaskQueues before any asynchronous submission, and the atomic counters feed getStatistics
 * until resetCounters or stop clears them.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;

import com.alterel.cleancloud.core.stats.CacheStats;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BatchProcessor {
    /**
     * Null until setHandler succeeds; every posting path dereferences it, so a post attempted
     * before then throws NullPointerException.
     */
    private TaskQueues handler;
    /**
     * Set by processItems when isCancelled reports true; only resetCounters clears it here.
     */
    boolean cancelled;
    long lastRunTime;
    Context context;
    /**
     * Caps how many items per processItems call take the submitBatch route; later qualifying items
     * join the dispatchBatch list instead.
     */
    int maxDirectSize = 1024;
    /**
     * Size at which the submitBatch list is posted.
     */
    int batchSize = 32;
    /**
     * Size at which the other list is dispatched, but only when withCheck is false.
     */
    int listBatchSize = 16;
    private boolean started = false;
    /**
     * Raised before each post to queue 1 in submitItemsAsync and dispatchBatch.
     */
    RequestCount runningCount = new RequestCount();
    /**
     * Raised once for each batch that submitBatch posts to queue 2.
     */
    RequestCount pendingCount = new RequestCount();
    private AtomicInteger totalTime = new AtomicInteger();
    AtomicInteger processTime = new AtomicInteger();
    private AtomicInteger itemCount = new AtomicInteger();
    private AtomicInteger batchItemCount = new AtomicInteger();
    public AtomicInteger successCount = new AtomicInteger(0);
    public AtomicInteger errorCount = new AtomicInteger(0);

    public BatchProcessor(Context context) {
        this.context = context;
    }

    /**
     * Returns false only for a null handler. The first non-null handler wins; later calls return
     * true but keep it, until stop clears started and lets the next call replace it.
     */
    public boolean setHandler(TaskQueues handler) {
        if (handler == null) {
            return false;
        }
        synchronized (this) {
            if (this.started) {
                return true;
            }
            this.handler = handler;
            this.started = true;
            return true;
        }
    }

    /**
     * Clears the statistics and lets setHandler install a new handler; the current handler
     * reference and any tasks already posted are left as they are.
     */
    public void stop() {
        synchronized (this) {
            resetCounters();
            if (this.started) {
                this.started = false;
            }
        }
    }

    public boolean submitItems(Collection items, Object what, boolean withCheck, boolean sync, int batchIndex) {
        return submitItemsAsync(items, what, withCheck, sync, false, batchIndex);
    }

    /**
     * Only the asynchronous case with withCheck defers the whole pass: it posts a BatchRetryTask
     * to queue 1 and returns whether posting succeeded. Every other combination runs processItems
     * on the calling thread.
     */
    public boolean submitItemsAsync(Collection items, Object what, boolean withCheck, boolean sync, boolean direct, int batchIndex) {
        if (!sync && withCheck) {
            runningCount.incrementAndGet();
            return this.handler.post(1, new BatchRetryTask(this, items, what, withCheck, sync, direct, batchIndex));
        }
        return processItems(items, what, withCheck, sync, direct, batchIndex);
    }

    protected abstract void onProcessBatch(Collection items, Object what, boolean withLast, int batchIndex, int totalItems, int processedItems);

    protected abstract boolean isCancelled(Object what);

    protected abstract boolean filterItem(Object item, Object what);

    protected abstract boolean onBatchStartAt(int batchIndex, Collection items, Object what);

    protected abstract boolean onBatchStartAtAsync(int batchIndex, Collection items, Object what);

    public CacheStats getStatistics() {
        CacheStats stat = new CacheStats();
        stat.totalTime = this.totalTime.get();
        stat.processTime = this.processTime.get();
        stat.itemCount = this.itemCount.get();
        stat.successCount = this.successCount.get();
        stat.errorCount = this.errorCount.get();
        stat.batchItemCount = this.batchItemCount.get();
        stat.cancelled = this.cancelled;
        stat.lastRunTime = this.lastRunTime;
        return stat;
    }

    public void resetCounters() {
        this.totalTime.set(0);
        this.processTime.set(0);
        this.itemCount.set(0);
        this.batchItemCount.set(0);
        this.successCount.set(0);
        this.errorCount.set(0);
        this.cancelled = false;
        this.lastRunTime = 0;
    }

    /**
     * Returns false only when the request is already cancelled on entry; otherwise it returns
     * true, even if cancellation stops the loop midway. Example with sync true, 40 items and
     * batchSize 32: items 1 to 32 are posted as one batch at the 32nd item and the last 8 after
     * the loop, and both batches share totalItems 40.
     */
    final boolean processItems(Collection items, Object what, boolean withCheck, boolean sync, boolean direct, int batchIndex) {
        if (isCancelled(what)) {
            this.cancelled = true;
            return false;
        }
        long start = System.currentTimeMillis();
        List<Object> list = null;
        List<Object> directList = null;
        int directCount = 0;
        // One counter per call, shared by every batch it creates, so dispatchBatch can tell which
        // batch completes totalItems.
        AtomicInteger processCount = new AtomicInteger();
        this.itemCount.addAndGet(items.size());
        int totalItems = items.size();
        if (!sync) {
            // Runs once per asynchronous call before any item is examined; its result is ignored.
            onBatchStartAtAsync(batchIndex, items, what);
        }
        for (Object item : items) {
            if (isCancelled(what)) {
                this.cancelled = true;
                break;
            }
            // In sync mode filterItem is not consulted, so every item takes the submitBatch route.
            if (sync || filterItem(item, what)) {
                if (directList == null) {
                    directList = new LinkedList();
                }
                // Once maxDirectSize items have been routed here, further qualifying items go to
                // the other list instead.
                if (directCount < this.maxDirectSize) {
                    directList.add(item);
                    directCount++;
                } else {
                    if (list == null) {
                        list = new LinkedList();
                    }
                    list.add(item);
                }
                if (directList.size() >= this.batchSize) {
                    submitBatch(directList, what, batchIndex, totalItems, processCount);
                    directList = null;
                }
            } else {
                if (list == null) {
                    list = new LinkedList();
                }
                list.add(item);
                // With withCheck set, this list is never flushed midway, so all such items leave
                // in one dispatchBatch after the loop.
                if (!withCheck && list.size() >= this.listBatchSize) {
                    dispatchBatch(list, what, direct, batchIndex, totalItems, processCount);
                    list = null;
                }
            }
        }
        // Partial batches are flushed only while the request is still live; on cancellation they
        // are dropped.
        if (isCancelled(what)) {
            if (!this.cancelled) {
                this.cancelled = true;
            }
        } else {
            if (directList != null) {
                submitBatch(directList, what, batchIndex, totalItems, processCount);
            }
            if (list != null) {
                dispatchBatch(list, what, direct, batchIndex, totalItems, processCount);
            }
        }
        // Measures only the time this thread spends splitting and posting, not the later work of
        // the posted tasks; the millisecond span is truncated to int.
        this.totalTime.addAndGet((int) (System.currentTimeMillis() - start));
        return true;
    }

    /**
     * With direct set, the batch reaches onProcessBatch on the calling thread and withLast is
     * computed at once. For example, with totalItems 40 and processCount already at 24, a batch of
     * 16 brings it to 40 and flags the last batch. Otherwise a FlushTask carries the batch to
     * queue 1. A cancelled request drops the batch without counting it.
     */
    void dispatchBatch(Collection items, Object what, boolean direct, int batchIndex, int totalItems, AtomicInteger processCount) {
        if (!isCancelled(what)) {
            if (direct) {
                int processedItems = processCount.addAndGet(items.size());
                onProcessBatch(items, what, processedItems >= totalItems, batchIndex, totalItems, processedItems);
                this.lastRunTime = System.currentTimeMillis();
                return;
            }
            this.runningCount.incrementAndGet();
            this.handler.post(1, new FlushTask(this, what, processCount, items, totalItems, batchIndex));
        }
    }

    /**
     * Adds the batch size to batchItemCount, counts one pending batch and posts a ResubmitTask to
     * queue 2; it returns true whatever post reports.
     */
    private boolean submitBatch(Collection list, Object userData, int batchIndex, int totalItems, AtomicInteger processCount) {
        this.batchItemCount.addAndGet(list.size());
        this.pendingCount.incrementAndGet();
        this.handler.post(2, new ResubmitTask(this, batchIndex, list, userData, totalItems, processCount));
        return true;
    }
}
