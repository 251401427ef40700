/*
 * Waits for a follow-up file scan of child paths that ResidualManager starts for package results,
 * then releases the held package results to the original asynchronous listener. It uses the
 * package request's id and completion flag. Cancellation of the file scan follows the package
 * listener.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.AsyncCleanListener;
import com.alterel.cleancloud.CleanListener;
import com.alterel.cleancloud.core.base.TaskQueues;

import java.util.Collection;
import java.util.LinkedList;

class DeferredCallback implements CleanListener{

	private TaskQueues taskQueue;
	int requestId;
	boolean complete;
	AsyncCleanListener callback;	
	LinkedList pendingItems = null;

	DeferredCallback (int requestId, boolean complete, AsyncCleanListener callback, LinkedList pendingItems, TaskQueues taskQueue){
		this.requestId = requestId;
		this.callback = callback;
		this.pendingItems = pendingItems;
		this.complete = complete;
		this.taskQueue = taskQueue;
	}

	@Override
	public void onResultCode(int requestId, Collection paths, int nextRequestId){
	}

	@Override
	public void onResult(int fileRequestId, Collection items, boolean complete){
		// Intermediate file batches are ignored. Only the completing one posts pendingItems, and
		// the stored flag, not the file scan's own flag, tells the package listener whether its
		// request is finished.
		if( complete && callback != null )
			ResidualManager.postPackageCallback( taskQueue, callback, pendingItems, this.complete, requestId );
	}

	@Override
	public void onProgress (int fileRequestId) {
	}

	@Override
	public boolean isCancelled () {
		return callback != null ? callback.isCancelled() : false;
	}
}
