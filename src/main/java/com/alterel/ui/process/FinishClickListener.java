/*
 * On click, marks that cleaning was requested and then finishes CpuNormalActivity; the flag is set
 * before finish() is called.
 */
package com.alterel.ui.process;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final CpuNormalActivity activity;

	FinishClickListener(CpuNormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.cleanRequested) {
			activity.cleanRequested = true;
		}
		activity.finish();
	}
}
