/*
 * Wraps the task's Callable in a FutureTask and routes every outcome back to
 * AsyncTaskEx.finishResult.
 */
package com.alterel.ui.app;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The future that AsyncTaskEx hands to its executor: when the work ends it posts the result, or null
 * when the task was cancelled before it ran, unless the worker already posted it.
 */
class TaskFutureImpl extends FutureTask {
    final AsyncTaskEx task;

    TaskFutureImpl(AsyncTaskEx task, Callable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            task.finishResult(get());
        } catch (InterruptedException e) {
            // An interruption is only printed, and finishResult is not called for it.
            e.printStackTrace();
        } catch (ExecutionException e) {
            // Rethrows the worker's own exception as the cause, so doInBackground failures are not
            // lost.
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // finishResult must accept null, since cancellation passes it.
            task.finishResult(null);
        }
    }
}
