/*
 * Has the same batch-done reaction as the scroll variant, but for item 2 and without message 26:
 * it updates progress, refreshes the root tip, then starts a clean on the UI thread.
 */
package com.alterel.ui.boost;

import com.alterel.process.abnormaldetection.BatchDoneListener;

class AbnormalDetectListener implements BatchDoneListener {
	final BoostMainActivity activity;

	AbnormalDetectListener(BoostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBatchDone() {
		activity.updateItemProgress(2, 1, 0);
		activity.refreshRootTip(false);
		activity.runOnUiThread(new AbnormalDetectRunnable(this));
	}
}
