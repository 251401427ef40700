/*
 * Cancel listener that reports event 5 with the stored type and code. The reporter may be null,
 * and then cancelling reports nothing.
 */
package com.ixvatra.security.util;

import android.content.DialogInterface;

import com.alterel.eventstrategy.StrategyEventListener;

final class DetailCancelListener implements DialogInterface.OnCancelListener{
	final StrategyEventListener eventReporter;
	final int eventType;
	final int eventCode;

	DetailCancelListener(StrategyEventListener eventReporter,
			int eventType,
			int eventCode) {
		this.eventReporter = eventReporter;
		this.eventType = eventType;
		this.eventCode = eventCode;
	}
	
	public void onCancel(DialogInterface dialog) {
		if (eventReporter != null) {
			eventReporter.onEvent(
					5, 
					eventType, eventCode, null);
		}
	}
}
