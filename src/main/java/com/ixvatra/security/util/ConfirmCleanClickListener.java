/*
 * Clean-button listener for the locked-item prompt. It reports event 6 with the parent listener's
 * type and code, but only when the parent has a reporter.
 */
package com.ixvatra.security.util;

import android.content.DialogInterface;

class ConfirmCleanClickListener implements DialogInterface.OnClickListener {
	final DetailPositiveClickListener parent;
	ConfirmCleanClickListener(DetailPositiveClickListener parent) {
		this.parent = parent;
	}
	public void onClick(DialogInterface dialog, int which) {
		if (parent.eventReporter != null) {
			parent.eventReporter.onEvent(
					6, 
					parent.eventType, parent.eventCode, null);
		}
	}
}
