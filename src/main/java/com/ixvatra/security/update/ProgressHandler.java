/*
 * Applies DownloadProgressController's posted values on the handler's thread: what 0 sets the
 * dialog max, 1 the progress, and 2 forwards the controller to UpdateDialogHelper's handler as
 * what 1 for install or failure handling.
 */
package com.ixvatra.security.update;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final DownloadProgressController owner;

	ProgressHandler(DownloadProgressController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {
				int total = (Integer) msg.obj;
				owner.owner.downloadDialog.setMax(total);
			}
			break;
			case 1: {
				int progress = (Integer) msg.obj;
				owner.owner.downloadDialog.setProgress(progress);
			}
			break;
			case 2: {
				// Checked again because a cancel can land between posting and handling.
				if (!owner.finished)
					Message.obtain(owner.owner.handler,1,owner).sendToTarget();
			}
			break;
			default:
				break;
		}
	}
}
