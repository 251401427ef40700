/*
 * Dialog button handler that resumes the activity's scanner; the scanner must already be set
 * before this dialog is clicked.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class ConfirmClickListener implements
		android.content.DialogInterface.OnClickListener {
	private final SpaceManagerActivity activity;

	ConfirmClickListener(SpaceManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.scanner.resume();
	}
}
