/*
 * Dialog button listener that does nothing; it serves as the negative button of the check-warning
 * dialog.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final SoftwareFileAdapter adapter;
	
	NoOpDialogListener(SoftwareFileAdapter sfa) {
		this.adapter = sfa;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
