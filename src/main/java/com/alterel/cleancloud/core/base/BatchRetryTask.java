/*
 * Carries one batch's arguments from submitItemsAsync to the handler thread and passes them
 * unchanged to processItems.
 */
package com.alterel.cleancloud.core.base;

import java.util.Collection;

/**
 * Runs processItems on the handler thread and releases the runningCount slot taken by
 * submitItemsAsync.
 */
class BatchRetryTask implements Runnable {
	final BatchProcessor owner;
	final Collection items;
	final Object what;
	final boolean withCheck;
	final boolean sync;
	final boolean direct;
	final int batchIndex;

	BatchRetryTask(BatchProcessor owner, Collection items, Object what, boolean withCheck, boolean sync, boolean direct, int batchIndex) {
		this.owner = owner;
		this.items = items;
		this.what = what;
		this.withCheck = withCheck;
		this.sync = sync;
		this.direct = direct;
		this.batchIndex = batchIndex;
	}

	@Override
	public void run() {		
		owner.processItems(items, what, withCheck, sync, direct, batchIndex);
		// Released only after processItems returns, so the slot stays taken for the whole run; the
		// clamp keeps an extra release from going below zero.
		owner.runningCount.decrementAndGetIfPositive();
	}
}
