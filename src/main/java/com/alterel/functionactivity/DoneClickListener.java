/*
 * Done button handler for the clean-result dialog: it finishes the notification activity and
 * applies the exit animation, the same as the dismiss listener.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.common.CommonUtils;

class DoneClickListener implements DialogInterface.OnClickListener {

	private final NotifyJunkCleanHandler handler;

	DoneClickListener(NotifyJunkCleanHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.owner.finish();
    	CommonUtils.applyExitAnimation(handler.owner);

	}
}
