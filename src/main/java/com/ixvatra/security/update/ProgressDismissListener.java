/*
 * Runs on every dismissal of the download dialog, including from
 * UpdateDialogHelper.dismissDialogs: it marks the controller finished, cancels its UpdateTask and,
 * in manualDown mode where it was added, removes the monitor listener. A forced update (updateType
 * 1) then exits the app.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;

import com.alterel.common.CommonUtils;
import com.ixvatra.security.monitor.MonitorManager;

class ProgressDismissListener implements DialogInterface.OnDismissListener {
	final DownloadProgressController owner;
	final UpdateCheckDownloadTask task;

	ProgressDismissListener(DownloadProgressController owner,UpdateCheckDownloadTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.finished = true;
		owner.task.cancel();
		// 解除监听器
		if (owner.owner.manualDown) {
			MonitorManager.getInstance().removeListener(MonitorManager.UPDATE_MONITOR,owner);
		}

		if (this.task.getResult().updateType == 1)
			CommonUtils.exitApp();
	}
}
