/*
 * Started on the UI thread by AbnormalDetectListener, it calls startClean(false) on that
 * listener's activity.
 */
package com.alterel.ui.boost;

class AbnormalDetectRunnable implements Runnable {
	final AbnormalDetectListener listener;

	AbnormalDetectRunnable(AbnormalDetectListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.startClean(false);
	}
}
