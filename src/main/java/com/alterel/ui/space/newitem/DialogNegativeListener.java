/*
 * Negative-button handler for the uninstall warning dialog; its onClick is empty, so the row
 * checkbox and item check flags stay as they were.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

class DialogNegativeListener implements DialogInterface.OnClickListener {
	final JunkItemAdapter adapter;

	DialogNegativeListener(JunkItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
