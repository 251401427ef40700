/*
 * Holds a CleanEngine passed in by AppDataManager.queryCloudData. ensureStarted creates no thread:
 * it posts a CloudQueryRunnable to the background handler, and that runnable resets and drops the
 * engine after 5000 ms. If cloudQuery is still null, ensureStarted does nothing.
 */
package com.alterel.service;

import android.os.Handler;

import com.alterel.cleancloud.CleanEngine;
import com.alterel.watcher.BackgroundThread;

class CloudQueryThread {
	final AppDataManager owner;
	public CleanEngine cloudQuery = null;

	CloudQueryThread(AppDataManager owner) {
		this.owner = owner;
	}

	public void ensureStarted() {
		if (cloudQuery != null) {
			Handler h = BackgroundThread.getHandler();
			h.postDelayed(new CloudQueryRunnable(this), 5000);
		}
	}
}
