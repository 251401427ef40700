/*
 * Dialog button listener that keeps a reference to the detail activity and takes no action when a
 * button is pressed.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class JunkCacheEmptyDialogListener implements DialogInterface.OnClickListener {

	final JunkCacheDetailActivity activity;

	JunkCacheEmptyDialogListener(JunkCacheDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

	}

}
