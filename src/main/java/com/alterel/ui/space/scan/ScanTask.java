/*
 * Runs a rarely-used-apps uninstall scan on a TaskBus and reports its progress to the given
 * handler through a ProgressListener. start must run before flush, pause or cancel can act on the
 * worker, since each of them acts only on a running worker.
 */
package com.alterel.ui.space.scan;

import android.os.Handler;

import com.alterel.scan3.AppUninstallScanTask;
import com.alterel.scan3.TaskBus;

public class ScanTask {

	boolean cancelled = false;
	private TaskBus worker;
	android.os.Handler handler;

	public ScanTask(SpaceScanManager master, android.os.Handler handler) {
		this.handler = handler;
	}

	public void start() {
		this.worker = new TaskBus();

		AppUninstallScanTask task = AppUninstallScanTask
				.createRarelyUsedScan(3);
		bindListener(task);
		worker.enqueue(task);
		worker.start();
	}

	private void bindListener(AppUninstallScanTask task) {
		task.setCallback(new ProgressListener(this));
	}

	public void cancel() {
		// Set first so ProgressListener drops any later scan message; the handler then gets
		// messages 32 and 2097152 directly.
		cancelled = true;
		if (worker != null && worker.isRunning()) {
			worker.resume();
		}

		if (handler != null) {
			handler.sendEmptyMessage(32);
			handler.sendEmptyMessage(2097152);
		}
	}

	public void flush() {
		if (worker != null && worker.isRunning()) {
			worker.waitFor(0L);
		}
	}

	public void pause() {
		if (worker != null && worker.isRunning()) {
			worker.cancelWait();
		}
	}

}
