/*
 * Delivers one batch of package results to an AsyncCleanListener's onResult when run, so
 * ResidualManager and DeferredCallback can queue the delivery on TaskQueues.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.AsyncCleanListener;

import java.util.Collection;

final class PackageCallbackTask implements Runnable{
	final AsyncCleanListener callback;
	final int requestId;
	final boolean complete;
	final Collection items;

	PackageCallbackTask(AsyncCleanListener callback, int requestId, Collection items, boolean complete){
		this.callback = callback;
		this.requestId = requestId;
		this.items = items;
		this.complete = complete;
	}

	@Override
	public void run(){
		callback.onResult( requestId, items, complete );
	}
}
