package com.alterel.functionactivity;

import android.content.DialogInterface;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
	private final SpaceManagerActivity n;

	ExitConfirmClickListener(SpaceManagerActivity n) {
		this.n = n;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The flag is set before finish so teardown code can see it.
		n.showAdvanced = true;	
		n.scanner.start();
		n.finish();
	}
}
