/*
 * Dialog button handler that, when the layout has an operListener, calls onItemDismissed with the
 * stored app info and both ints. The ints reach that call in the order the constructor received
 * them, and the pressed button is ignored.
 */
package com.drarivik.cleaner.adapter;

import android.content.DialogInterface;

import com.drarivik.cleaner.bean.UninstallAppInfo;

class UninstallCancelListener implements DialogInterface.OnClickListener {
	
	final int position;
	final int index;
	final UninstallAppInfo appInfo;
	final UninstallBaseItemLayout layout;

    UninstallCancelListener(UninstallBaseItemLayout layout, UninstallAppInfo appInfo, int index, int position) {
    	this.layout = layout;
    	this.appInfo = appInfo;
    	this.position = index;
    	this.index = position;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.layout.operListener != null) {
			this.layout.operListener.onItemDismissed(this.appInfo, this.position, this.index);
		}
	}
    
}
