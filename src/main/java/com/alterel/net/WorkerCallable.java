/*
 * Runs a MoreAsyncTask's doInBackground on the params inherited from TaskCallable and returns the
 * value that postResult gives back.
 */
package com.alterel.net;

class WorkerCallable extends TaskCallable {
    final MoreAsyncTask task;

    WorkerCallable(MoreAsyncTask task) {
        this.task = task;
    }

    @Override
    public Object call() {
        // The task's cancelled flag is set before doInBackground runs, and the result goes through
        // postResult.
        this.task.cancelled.set(true);

        Object result = task.doInBackground(this.params);
        return task.postResult(result);
    }
}
