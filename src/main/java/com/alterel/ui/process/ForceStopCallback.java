/*
 * Receives the outcome of the force-stop check and posts it to the builder's handler as a
 * ForceStopRunnable, together with the builder, view, activity and mode held here.
 */
package com.alterel.ui.process;

import android.app.Activity;

import com.alterel.ui.resultpage.lite.ResultView;

class ForceStopCallback implements BooleanResultCallback {

	final CpuResultItemBuilder builder;
	final ResultView view;
	final Activity activity;
	final boolean forceMode;

	ForceStopCallback(CpuResultItemBuilder builder, ResultView view, Activity activity, boolean forceMode) {
		this.builder = builder;
		this.view = view;
		this.activity = activity;
		this.forceMode = forceMode;
	}

	@Override
	public void onResult(boolean result) {
		// If no handler was set through setHandler, the result is dropped.
		if (builder.handler != null) {
			builder.handler.post(new ForceStopRunnable(this, result));
		}
	}
}
