/*
 * Bridges a background clean task to the UI: progress text is posted to the UI thread, and
 * completion sends message 4 so the handler finishes the memory step.
 */
package com.alterel.ui.boost;

class ClearTextCallback implements ProgressCallback {
	final BoostMainHandler handler;
	final BoostMainActivity activity;

	ClearTextCallback(BoostMainHandler handler, BoostMainActivity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onMessage(String message) {
		activity.runOnUiThread(new ClearTextRunnable(this, message));
	}

	@Override
	public void onComplete() {
		handler.sendEmptyMessage(4);
	}
}
