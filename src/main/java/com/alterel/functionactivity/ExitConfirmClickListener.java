/*
 * Exit confirmation handler that sets showAdvanced, starts the scanner and then finishes the
 * activity; the scanner must already be set.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
	private final SpaceManagerActivity activity;

	ExitConfirmClickListener(SpaceManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showAdvanced = true;	
		activity.scanner.start();
		activity.finish();
	}
}
