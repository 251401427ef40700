/*
 * Delivers one batch of file results to a CleanListener's onResult when run, so ResidualManager
 * can queue the delivery on its TaskQueues instead of calling the listener directly.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.CleanListener;

import java.util.Collection;

final class FileCallbackTask implements Runnable{
	final CleanListener fileCallback;
	final int requestId;
	final boolean complete;
	final Collection items;

	FileCallbackTask(CleanListener fileCallback, int requestId, Collection items, boolean complete){
		this.fileCallback = fileCallback;
		this.requestId = requestId;
		this.items = items;
		this.complete = complete;
	}

	@Override
	public void run(){
		fileCallback.onResult( requestId, items, complete );
	}
}
