/*
 * Runs the given task on the AsyncTask worker thread while holding the owner's files lock. Then,
 * outside the lock and only when the owner's callback is set, it reports completion from that same
 * thread.
 */
package com.alterel.filemanager.utils;

import android.os.AsyncTask;

class BackgroundTask extends AsyncTask {
    final FileScanner owner;
    final Runnable task;

    BackgroundTask(FileScanner owner, Runnable task) {
        super();
        this.owner = owner;
        this.task = task;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        synchronized (this.owner.files) {
            this.task.run();
        }
        if (this.owner.callback != null) {
            this.owner.callback.onComplete();
        }
        return null;
    }
}
