/*
 * Submits a FutureTask built around a worker callable to a bounded or unbounded pool from
 * ThreadPoolManager, and the params passed to execute are handed to that worker. A result reaches
 * finish only through deliverResult, and only while the cancelled flag is clear. finish then calls
 * onCancelled or onPostExecute, depending on the future's state, and marks the task FINISHED.
 */
package com.alterel.net;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MoreAsyncTask {
  /** Execute bind pool */
  public static final int EXEC_BIND = 0;

  private static enum Status {
    PENDING,
    RUNNING,
    FINISHED,
  }

  private volatile Status status = Status.PENDING;

  final AtomicBoolean cancelled = new AtomicBoolean();

  private final TaskCallable worker = new WorkerCallable(this);
  private final FutureTask future = new AsyncTaskFuture(this, worker);

  void deliverResult(Object result) {
    if (!cancelled.get()) {
      postResult(result);
    };
  }

  final Object postResult(Object result) {
    finish(result);
    return result;
  }

  protected abstract Object doInBackground(Object... params);

  protected void onPreExecute() {
  }

  protected void onPostExecute(Object result) {
  }

  /**
   * By default a cancellation that carries a result falls through to the hook without a result.
   */
  protected void onCancelled(Object result) {
    onCancelledNoResult();
  }

  protected void onCancelledNoResult() {
  }

  public final boolean isCancelled() {
    return future.isCancelled();
  }

  public final boolean cancel(boolean mayInterruptIfRunning) {
    return future.cancel(mayInterruptIfRunning);
  }

  public final MoreAsyncTask execute(int type, Object... params) {
    return executeOn(type, params);
  }

  public final MoreAsyncTask executeOn(int type, Object... params) {
    // Each instance runs once: a second call throws while the task is RUNNING or after it is
    // FINISHED.
    if (status != Status.PENDING) {
      switch (status) {
        case RUNNING:
          throw new IllegalStateException("Cannot execute task:"
              + " the task is already running.");
        case FINISHED:
          throw new IllegalStateException("Cannot execute task:"
              + " the task has already been executed "
              + "(a task can be executed only once)");

        default:
          break;
      }
    }

    status = Status.RUNNING;

    onPreExecute();

    // params are set on the worker before the future is handed to a pool.
    worker.params = params;
    // Only EXEC_BIND selects the bounded pool; any other type value goes to the unbounded one.
    if (type == EXEC_BIND) {
      ThreadPoolManager.getInstance().executeBounded(future);
    } else {
      ThreadPoolManager.getInstance().executeUnbounded(future);
    }

    return this;
  }

  void finish(Object result) {
    if (isCancelled()) {
      onCancelled(result);
    } else {
      onPostExecute(result);
    }

    status = Status.FINISHED;
  }
}
