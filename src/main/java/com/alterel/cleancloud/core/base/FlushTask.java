/*
 * Ends one batch. When the request is not cancelled, it adds the batch size to the request-wide
 * processCount and reports the batch, marking it last once the count reaches the total.
 */
package com.alterel.cleancloud.core.base;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Final stage of a batch: adds its size to the shared processCount and calls onProcessBatch unless
 * cancelled.
 */
class FlushTask implements Runnable {
	final BatchProcessor owner;
	final Object what;
	final AtomicInteger processCount;
	final Collection items;
	final int totalItems;
	final int batchIndex;

	FlushTask(BatchProcessor owner, Object what, AtomicInteger processCount, Collection items, int totalItems, int batchIndex) {
		this.owner = owner;
		this.what = what;
		this.processCount = processCount;
		this.items = items;
		this.totalItems = totalItems;
		this.batchIndex = batchIndex;
	}

	@Override
	public void run() {		
		if (this.owner.isCancelled(what)) {
   		 	if (!owner.cancelled) owner.cancelled = true;
   	 	} else {   		
			int processedItems = processCount.addAndGet(items.size());				
			// With a total of 10 and batches of 4, 4 and 2, the counts run 4, 8, 10, so only the
			// third batch reports withLast; a cancelled batch adds nothing to the count.
			boolean withLast = (processedItems >= totalItems);
			this.owner.onProcessBatch(items, what, withLast, batchIndex, totalItems, processedItems);
   	 	}
		
		// lastRunTime and runningCount are updated even when the batch was skipped as cancelled,
		// so the running slot is always released.
		owner.lastRunTime = System.currentTimeMillis();		
		owner.runningCount.decrementAndGetIfPositive();
	}
}
