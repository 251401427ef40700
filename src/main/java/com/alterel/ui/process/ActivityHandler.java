/*
 * Handles messages posted for CpuNormalActivity on the handler's thread, holding the activity only
 * through a weak reference; message 1 sets the parent view's background to arg1, 2 starts the scan
 * animation and 4 shows the content.
 */
package com.alterel.ui.process;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ActivityHandler extends Handler {

	private final WeakReference activityRef;

	public ActivityHandler(CpuNormalActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		CpuNormalActivity activity = (CpuNormalActivity) this.activityRef.get();
		// Messages that arrive after the activity is collected or while it is finishing are
		// dropped; unknown message codes are ignored.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		switch (msg.what) {
		case 1:
			activity.parentView.setBackgroundColor(msg.arg1);
			break;
		case 2:
			activity.startScanAnimation();
			break;
		case 4:
			activity.showContent();
			break;
		}
	}
}
