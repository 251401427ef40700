/*
 * Dialog button listener that stops the junk engine's scan whenever any button it is attached to
 * is pressed.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class JunkCacheDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	final JunkCacheDetailActivity activity;

	JunkCacheDialogClickListener(JunkCacheDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.junkEngine.stopScan();
	}
}
