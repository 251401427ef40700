/*
 * Thread that runs the prepared PathCleanTask scan with no cancel signal, keeping the clean off
 * the UI thread; progress comes back through the task's callback.
 */
package com.alterel.functionactivity;

import com.alterel.scan3.CancelSignal;
import com.alterel.cache.PathCleanTask;

class SingleAppCleanThread extends Thread {

	final SingleAppCleanClickListener listener;
	final PathCleanTask task;

	SingleAppCleanThread(SingleAppCleanClickListener listener, PathCleanTask task) {
		this.listener = listener;
		this.task = task;
	}

	@Override
	public void run() {
		task.scan((CancelSignal) null);
	}
}
