/*
 * Runs a task's doInBackground on a thread pool and hands the result back through a handler on the
 * main looper, in the style of Android's AsyncTask. executeOnExecutor moves the status from
 * PENDING to RUNNING, calls onPreExecute on the calling thread, stores the params in the worker
 * and submits the future. finish then picks onPostExecute or onCancelled and marks the task
 * FINISHED, so each instance can run only once.
 */
package com.alterel.ui.app;

import android.os.Looper;
import android.os.Message;

import com.alterel.common.CommonUtils;
import com.ixvatra.security.CrashHandler;
import com.ixvatra.security.ProcessRole;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTaskEx {
	private static final int CORE_POOL_SIZE = 3;
	private static final int MAXIMUM_POOL_SIZE = 128;
	private static final int KEEP_ALIVE = 1;

	private static final ThreadFactory threadFactory = new AsyncTaskThreadFactory();

	/**
	 * The queue holds at most 10 waiting tasks. ThreadPoolExecutor starts threads beyond the 3
	 * core ones only when this queue is full, and rejects new work once 128 threads are busy and
	 * 10 tasks wait.
	 */
	private static final BlockingQueue workQueue = new LinkedBlockingQueue(10);

	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
			workQueue, threadFactory);

	private static final AsyncTaskHandler handler = new AsyncTaskHandler(
			Looper.getMainLooper());

	private static volatile Executor defaultExecutor;

	private volatile Status status = Status.PENDING;

	final AtomicBoolean cancelled = new AtomicBoolean();

	private final AsyncTaskCallable worker = new AsyncTaskWorker(this);

	private final FutureTask future = new TaskFutureImpl(this, worker);

	public enum Status {
		PENDING, RUNNING, FINISHED,
	}

	protected abstract Object doInBackground(Object... params);

	void finishResult(Object result) {
		// Posts only when the cancelled flag is unset, whereas finish and isCancelled consult the
		// future instead.
		if (!cancelled.get()) {
			postResult(result);
		}
	}

	final Object postResult(Object result) {
		// Message code 1 carries the task and its result together to the shared main-looper
		// handler.
		Message message = handler.obtainMessage(1, new AsyncTaskResult(this,
				result));
		message.sendToTarget();
		return result;
	}

	protected void onPreExecute() {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onProgressUpdate(Object... values) {
	}

	protected void onCancelled(Object result) {
		onTaskCancelled();
	}

	protected void onTaskCancelled() {
	}

	public final boolean isCancelled() {
		return future.isCancelled();
	}

	public final AsyncTaskEx execute(Object... params) {
		return executeOnExecutor(defaultExecutor, params);
	}

	public final AsyncTaskEx executeOnExecutor(Executor exec, Object... params) {
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			default:
				break;
			}
		}

		// The status changes before onPreExecute runs, so a second execute call made from inside
		// onPreExecute already fails.
		status = Status.RUNNING;

		onPreExecute();

		worker.params = params;
		exec.execute(future);

		return this;
	}

	final void finish(Object result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
		status = Status.FINISHED;
	}

	static {
		try {
			// When the thread check throws, the exception is reported only if
			// CommonUtils.randomInt(100, 1) returns 2, and is otherwise ignored. The default
			// executor is set in both cases.
			ProcessRole.checkUiThread();
		} catch (Exception exception) {
			if (CommonUtils.randomInt(100, 1) == 2) {
				CrashHandler.getInstance().reportExceptionWithRethrow(
						exception, false);
			}
		}
		defaultExecutor = THREAD_POOL_EXECUTOR;
	}
}
