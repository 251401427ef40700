/*
 * Relays AppUninstallScanTask messages to the ScanTask's handler and drops them all once the task
 * is cancelled. Stage 5 forwards the progress object as message 16, stage 2 sends empty message
 * 32, and other stages are ignored.
 */
package com.alterel.ui.space.scan;

import com.alterel.scan3.ScanCallback;

class ProgressListener implements ScanCallback {

	final ScanTask task;

	ProgressListener(ScanTask task) {
		this.task = task;
	}

	@Override
	public void onMessage(int stage, int type, int group, Object progress) {
		if (task.cancelled)
			return;

		switch (stage) {
		case 5:
			if(task.handler != null) {
				task.handler.sendMessage(task.handler.obtainMessage(16, progress));
			}
			break;

		case 2:
			if (task.handler != null)
				task.handler.sendEmptyMessage(32);
			break;
		}
	}
}
