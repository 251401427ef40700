/*
 * Dialog button listener that finishes the detail activity, but only while cleanPending is set;
 * otherwise the click does nothing.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class JunkCacheFinishDialogListener implements DialogInterface.OnClickListener {

	final JunkCacheDetailActivity activity;

	JunkCacheFinishDialogListener(JunkCacheDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		if (activity.cleanPending) {
            activity.finish();
        }
	}
}
