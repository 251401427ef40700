/*
 * One object serves as both the negative-button and the cancel listener of the same dialog. Every
 * way of closing without confirming therefore resumes the junk engine.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

/**
 * "Cancel" or back on the leave-while-cleaning dialog: the paused engine goes on cleaning.
 */
class KeepCleaningListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final JunkCacheDetailActivity activity;

	KeepCleaningListener(JunkCacheDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any button this is attached to resumes the scan.
		activity.junkEngine.resumeScan();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.junkEngine.resumeScan();
	}
}
