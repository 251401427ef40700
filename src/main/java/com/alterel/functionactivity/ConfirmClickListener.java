package com.alterel.functionactivity;

import android.content.DialogInterface;

class ConfirmClickListener implements
		android.content.DialogInterface.OnClickListener {
	private final SpaceManagerActivity n;

	ConfirmClickListener(SpaceManagerActivity n) {
		this.n = n;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		n.scanner.resume();
	}
}
