/*
 * Runs on the UI thread once a batch is done and calls startClean(false) on the activity held by
 * the owning listener.
 */
package com.alterel.ui.boost;

class AbnormalDetectAndScrollRunnable implements Runnable {
	final AbnormalDetectAndScrollListener listener;

	AbnormalDetectAndScrollRunnable(AbnormalDetectAndScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.startClean(false);
	}
}
