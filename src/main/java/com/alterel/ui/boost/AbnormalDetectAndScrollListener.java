/*
 * Reacts to the end of a detection batch by setting item 3's progress, refreshing the root tip,
 * sending message 26 to the activity's handler and then calling startClean(false) on the UI
 * thread.
 */
package com.alterel.ui.boost;

import com.alterel.process.abnormaldetection.BatchDoneListener;

class AbnormalDetectAndScrollListener implements BatchDoneListener {
	final BoostMainActivity activity;
	AbnormalDetectAndScrollListener(BoostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBatchDone() {
		activity.updateItemProgress(3, 1, 0);
		activity.refreshRootTip(false);
		activity.handler.sendEmptyMessage(26);
		activity.runOnUiThread(new AbnormalDetectAndScrollRunnable(this));
	}
}
