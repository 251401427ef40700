/*
 * Bridges a FutureTask to its owning MoreAsyncTask: when the callable ends, done() passes on its
 * result, passes null if the task was cancelled, and reports interruption or failure through
 * finish(null).
 */
package com.alterel.net;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class AsyncTaskFuture<Result> extends FutureTask<Result> {
	final MoreAsyncTask task;

	AsyncTaskFuture(MoreAsyncTask task, Callable<Result> task_c) {
		super(task_c);
		this.task = task;
	}

	@Override
	protected void done() {
		try {
			Result result = get();
			this.task.deliverResult(result);
		} catch (InterruptedException e) {
			this.task.finish(null);
		} catch (ExecutionException e) {
			this.task.finish(null);
		} catch (CancellationException e){
			this.task.deliverResult(null);
		} catch (Throwable t){
			this.task.finish(null);
		}
	}

};
