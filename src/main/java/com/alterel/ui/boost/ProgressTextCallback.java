/*
 * Bridges a background task to the CPU item: progress text is posted to the UI thread, and
 * completion sends message 5 so the handler finishes the CPU step.
 */
package com.alterel.ui.boost;

class ProgressTextCallback implements ProgressCallback {
	final BoostMainHandler handler;
	final BoostMainActivity activity;

	ProgressTextCallback(BoostMainHandler handler, BoostMainActivity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onMessage(String message) {
		activity.runOnUiThread(new ProgressTextRunnable(this, message));
	}

	@Override
	public void onComplete() {
		handler.sendEmptyMessage(5);
	}
}
