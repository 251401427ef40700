/*
 * Cancel button of the check dialog: sets cancelled, which WaitHandler and onMonitorEvent check
 * before passing a result on, and cancels the check task.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;

class ProgressCancelClickListener implements DialogInterface.OnClickListener {
	final ProgressWaitController owner;

	ProgressCancelClickListener(ProgressWaitController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.cancelled = true;
		owner.task.cancel();
	}
}
