package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.common.CommonUtils;

/**
 * The Done button only closes the screen; dismissing the dialog also finishes it through
 * NotifyDismissListener.
 */
class DoneClickListener implements DialogInterface.OnClickListener {

	private final NotifyJunkCleanHandler h;

	DoneClickListener(NotifyJunkCleanHandler h) {
		this.h = h;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		h.n.finish();
    	CommonUtils.applyExitAnimation(h.n);

	}
}
