/*
 * Dismiss listener for the clean-result dialog that finishes the notification activity with the
 * exit animation, whichever button or action closed the dialog.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.common.CommonUtils;

class NotifyDismissListener implements
		android.content.DialogInterface.OnDismissListener {
	private final NotifyJunkCleanHandler handler;

	NotifyDismissListener(NotifyJunkCleanHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		handler.owner.finish();
    	CommonUtils.applyExitAnimation(handler.owner);
	}
}
