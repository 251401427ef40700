/*
 * Splits a collection into batches for a subclass and moves them through two task queues. In
 * processItems, items that are synchronous or that shouldRunInline accepts are grouped by
 * batchSize and posted to queue 2 as BatchCheckTask, which calls onBatchStart before passing the
 * batch on. The remaining items go straight to dispatchBatch. dispatchBatch either calls
 * onProcessBatch on the caller's thread or posts a BatchFlushTask to queue 1, and the per-call
 * processCount lets whichever batch completes the total see withLast true. A handler must be set
 * before submitting, and the atomic counters feed getStatistics until they are reset.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;

import com.alterel.cleancloud.core.stats.CacheStats;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BatchScheduler {
	/**
	 * Null until setHandler runs; every posting path dereferences it.
	 */
	private TaskQueues handler;
	private boolean started = false;

	Context context;
	int maxDirectSize = 1024;
	int batchSize = 32;
	int listBatchSize = 32;
	
	/**
	 * Raised before each post to queue 1; BatchDispatchTask and BatchFlushTask lower it when they
	 * finish, so a positive value means queue-1 work is still outstanding.
	 */
	RequestCount runningCount = new RequestCount();
	/**
	 * Raised by each submitBatch and lowered by BatchCheckTask, so it counts batches still waiting
	 * on queue 2.
	 */
	RequestCount pendingCount =  new RequestCount();
	
	private AtomicInteger totalTime = new AtomicInteger(); // 任务总耗时
	AtomicInteger processTime = new AtomicInteger();      // 执行耗时
	private AtomicInteger itemCount = new AtomicInteger();
	private AtomicInteger batchItemCount = new AtomicInteger();
	/**
	 * BatchCheckTask updates both counters when onBatchStart returns false.
	 */
	public AtomicInteger successCount = new AtomicInteger(0);
	public AtomicInteger errorCount = new AtomicInteger(0);
	
    boolean cancelled;
    long lastRunTime;

	public BatchScheduler(Context context) {
		this.context = context;
	}
	
	/**
	 * A null handler gives false. Otherwise the first handler is kept, and later calls return true
	 * without replacing it until stop clears started.
	 */
	public boolean setHandler(TaskQueues handler) {
		if (handler == null) return false;
		
		synchronized (this) {
			if (!started) {
				this.handler = handler;
				started = true;
				return true;
			} else {
				return true;
			}
		}
	}
	
	public void stop() {
		synchronized (this) {
			resetCounters();
			if (started) started = false;
		}
	}
	
	public boolean submitItems(Collection items, Object what, boolean withCheck, boolean sync, int batchIndex) {
		return submitItemsAsync(items, what, withCheck, sync, false, batchIndex);
	}
	
	/**
	 * For an asynchronous withCheck request, the whole pass runs later on queue 1 inside a
	 * BatchDispatchTask, and the result is whether the post succeeded; otherwise processItems runs
	 * now.
	 */
	public boolean submitItemsAsync(Collection items, Object what, boolean withCheck, boolean sync, boolean direct, int batchIndex) {
		
		if (!sync && withCheck) {
			runningCount.incrementAndGet();
			return (handler.post(1, new BatchDispatchTask(this, items, what, withCheck, sync, direct, batchIndex)));
		}
		
		return processItems(items, what, withCheck, sync, direct, batchIndex);
	}
	
	protected abstract void onProcessBatch(Collection items, Object what, boolean withLast, int batchIndex, int totalItems, int processedItems);

	protected abstract boolean isCancelled(Object what);
	protected abstract boolean filterItem(Object item, Object what);
	protected abstract boolean onBatchStart(Collection items, Object what);
	protected abstract boolean shouldRunInline(Object item, Object what);
	
	public CacheStats getStatistics() {
		CacheStats stat = new CacheStats();
		stat.totalTime = totalTime.get();
		stat.processTime = processTime.get();
		stat.itemCount = itemCount.get();
		stat.successCount = successCount.get();
		stat.errorCount = errorCount.get();
		stat.batchItemCount = batchItemCount.get();
		stat.cancelled = cancelled;
		stat.lastRunTime = lastRunTime;
		return stat;
	}
	
	public void resetCounters() {
		totalTime.set(0);
		processTime.set(0);
		itemCount.set(0);
		batchItemCount.set(0);
		successCount.set(0);
		errorCount.set(0);
		cancelled = false;
		lastRunTime = 0;
	}
	
	/**
	 * Returns true every time; cancellation only stops the loop and sets cancelled. Because there
	 * is no check on entry, an already cancelled request still adds its size to itemCount.
	 */
	final boolean processItems(Collection items, Object what, boolean withCheck, boolean sync, boolean direct, int batchIndex) {
		boolean ret;
		long start;
		long end;
		
		start = System.currentTimeMillis();
				
		List<Object> list = null;
		List<Object> directList = null;
		int directCount = 0;
		AtomicInteger processCount = new AtomicInteger();
		
		itemCount.addAndGet(items.size());
		
		int totalItems = items.size();
		
		for (Object item : items) {
            if (this.isCancelled(what)) {
            	cancelled = true;
                break;
            }
			
			// Called on each item of an asynchronous pass; its return value is discarded, and
			// routing is left to shouldRunInline.
			if (!sync) {
				filterItem(item, what);
			}				
															
			if (sync || shouldRunInline(item, what)) {
				
				if (directList == null) {
					directList = new LinkedList<Object>();					
				}
				
				// Example: with maxDirectSize 1024, the 1025th qualifying item goes to the plain
				// list, so at most 1024 items per call pass through BatchCheckTask.
				if (directCount < maxDirectSize) {
					directList.add(item);
					directCount++;
				} else {
					if (list == null) {
						list = new LinkedList<Object>();
					}
					
					list.add(item);
				}
				
				if (directList.size() >= batchSize) {
					submitBatch(directList, what, batchIndex, totalItems, processCount);
					directList = null;
				}
			} else {
				if (list == null) {
					list = new LinkedList<Object>();
				}
				
				list.add(item);							
				
				// listBatchSize is 32 here; with withCheck set, the list grows until the loop
				// ends.
				if (!withCheck && list.size() >= listBatchSize) {
					dispatchBatch(list, what, direct, batchIndex, totalItems, processCount);
					list = null;
				}
			}
		}
		
		 // Leftover partial batches are sent only if the request is still live.
		 if (this.isCancelled(what)) {
			 if (!cancelled) {
				 cancelled = true;
			 }
		 } else {
			 if (directList != null) {
				 submitBatch(directList, what, batchIndex, totalItems, processCount);
			 }
			 
			 if (list != null) {
				 dispatchBatch(list, what, direct, batchIndex, totalItems, processCount);
			 }
		 }
						
		end = System.currentTimeMillis();		
		ret = true;
		// Covers only the splitting and posting on this thread; processTime collects the time that
		// BatchCheckTask spends.
		totalTime.addAndGet((int)(end - start));	
					
		return ret;
	}

    /**
     * Public so that BatchCheckTask can continue a batch through it. A cancelled request drops the
     * batch without adding to processCount. With direct true, onProcessBatch runs on the current
     * thread and lastRunTime is stamped; with direct false, the batch goes to a BatchFlushTask on
     * queue 1, which does the same later.
     */
    public void dispatchBatch(Collection items, Object what, boolean direct, int batchIndex, int totalItems, AtomicInteger processCount) {
    	if (this.isCancelled(what)) {
    		
    	} else {
    		if (direct) {
    			
    	    	int processedItems = processCount.addAndGet(items.size());  
    			boolean withLast = (processedItems >= totalItems);
    			onProcessBatch(items, what, withLast, batchIndex, totalItems, processedItems);
    			lastRunTime = System.currentTimeMillis();
    			
    		} else {
    			runningCount.incrementAndGet();
    			handler.post(1, new BatchFlushTask(this, what, processCount, items, totalItems, batchIndex));
    			
    		}
    	}
    }
    
    /**
     * Records the batch size and one pending batch, then posts the batch to queue 2 as a
     * BatchCheckTask; the return value is always true.
     */
    private boolean submitBatch(Collection list, Object userData, int batchIndex, int totalItems, AtomicInteger processCount) {
    	batchItemCount.addAndGet(list.size());
    	
    	pendingCount.incrementAndGet();
		handler.post(2, new BatchCheckTask(this, list, userData, batchIndex, totalItems, processCount));
		return true;
    }	
}
