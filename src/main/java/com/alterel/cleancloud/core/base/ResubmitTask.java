/*
 * Handles one batch on the network-check queue. It runs onBatchStartAt, counts a failed start,
 * forwards the batch to dispatchBatch, adds the elapsed time to processTime and releases its
 * pendingCount slot.
 */
package com.alterel.cleancloud.core.base;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the batch start hook on queue 2, then hands the batch to dispatchBatch as a queued flush.
 */
class ResubmitTask implements Runnable {
	final BatchProcessor owner;
	final Collection items;
	final Object what;
	final int batchIndex;
	final int totalItems;
	final AtomicInteger processCount;

	ResubmitTask(BatchProcessor owner, int batchIndex, Collection items, Object what, int totalItems, AtomicInteger processCount) {
		this.owner = owner;
		this.items = items;
		this.what = what;
		this.batchIndex = batchIndex;
		this.totalItems = totalItems;
		this.processCount = processCount;
	}

	@Override
	public void run() {		
		long start;
		long end;
		
		start = System.currentTimeMillis();
		
		// On a failed start, successCount grows, and errorCount also grows only when a connection
		// is present.
		if (!owner.onBatchStartAt(batchIndex, items, what)) {
			// Connectivity is read after the failure, so a batch that fails while offline is not
			// counted in errorCount.
			boolean connected = com.ixvatra.security.util.NetworkUtil.isConnected(owner.context);
			owner.successCount.incrementAndGet();
			if (connected) {
				owner.errorCount.incrementAndGet();
			}
		}
		
		// direct is false, so the batch is always posted as a BatchFlushTask instead of processed
		// here.
		owner.dispatchBatch(items, what, false, batchIndex, totalItems, processCount);
		
		end = System.currentTimeMillis();		
		// Elapsed milliseconds are narrowed to int and summed over all batches.
		owner.processTime.addAndGet((int)(end - start));
		
		// Clamped so a stray extra decrement cannot push the count below zero.
		owner.pendingCount.decrementAndGetIfPositive();
	}
}
