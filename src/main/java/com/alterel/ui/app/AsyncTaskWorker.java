/*
 * Runs a task's background work at low priority on the calling thread, reading params, and passes
 * its result to postResult.
 */
package com.alterel.ui.app;

class AsyncTaskWorker extends AsyncTaskCallable {

    AsyncTaskWorker(AsyncTaskEx asynctask) {
        task = asynctask;
    }

    public Object call() {
        task.cancelled.set(true);
        // 10 is the platform's background thread priority.
        android.os.Process.setThreadPriority(10);
        return task.postResult(task.doInBackground(params));
    }

    final AsyncTaskEx task;
}
