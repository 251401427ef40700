/*
 * Runs whenever the check dialog is cancelled, including by ProgressWaitController.dismissProgress
 * after a result, so this is where the monitor listener is removed; it also flags the controller
 * cancelled and cancels the task.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;

import com.ixvatra.security.monitor.MonitorManager;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final ProgressWaitController owner;

	ProgressCancelListener(ProgressWaitController owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.cancelled = true;
		owner.task.cancel();
		MonitorManager.getInstance().removeListener(MonitorManager.UPDATE_MONITOR,
				owner);
	}
}
