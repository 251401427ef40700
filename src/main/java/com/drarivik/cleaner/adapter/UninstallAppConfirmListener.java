/*
 * Keeps what the listener needs when the dialog is confirmed, and on a click calls the layout's
 * operListener unless that listener is null.
 */
package com.drarivik.cleaner.adapter;

import android.content.DialogInterface;

import com.drarivik.cleaner.bean.UninstallAppInfo;

/**
 * Confirm button of the uninstall dialog; forwards the app and its two indices to the layout's
 * listener.
 */
class UninstallAppConfirmListener implements DialogInterface.OnClickListener {
	
	final int position;
	final int index;
	final UninstallAppInfo appInfo;
	final UninstallBaseItemLayout layout;

    UninstallAppConfirmListener(UninstallBaseItemLayout layout, UninstallAppInfo appInfo, int index, int position) {
    	this.layout = layout;
    	this.appInfo = appInfo;
    	// The constructor's index argument is stored in position and its position argument in
    	// index; callers pass them in that swapped order.
    	this.position = index;
    	this.index = position;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// operListener is read at click time, so a listener set or cleared after the dialog opened
		// is the one that applies.
		if (this.layout.operListener != null) {
			this.layout.operListener.onUninstallConfirmed(this.appInfo, this.position, this.index);
		}
	}
    
}
