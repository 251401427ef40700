/*
 * Holds the space manager activity and calls its scanner's resume when the dialog is cancelled.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

/**
 * Cancelling the stop-scan question of the space screen (back or a touch outside) keeps the scan:
 * the paused scanner resumes, as with the dialog's cancel button.
 */
class ExitCancelListener implements DialogInterface.OnCancelListener {
	private final SpaceManagerActivity activity;

	ExitCancelListener(SpaceManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The scan goes on from where the open dialog left it.
		activity.scanner.resume();
	}
}
