/*
 * Closes the layout's dialog if one is set, then reports onItemDismissed to operListener when a
 * listener exists. The stored app info and the two ints are passed in the order the constructor
 * received them. The dialog is closed even when no listener is set.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

import com.drarivik.cleaner.bean.UninstallAppInfo;

class UninstallDismissListener implements View.OnClickListener {
	
	final int position;
	final int index;
	final UninstallAppInfo appInfo;
	final UninstallBaseItemLayout layout;
	
    UninstallDismissListener(UninstallBaseItemLayout layout, UninstallAppInfo appInfo, int index, int position) {
    	this.layout = layout;
    	this.appInfo = appInfo;
    	this.position = index;
    	this.index = position;
    }

	@Override
	public void onClick(View v) {
		if (this.layout.dialog != null) {
			this.layout.dialog.dismiss();
		}
		if (this.layout.operListener != null) {
			this.layout.operListener.onItemDismissed(this.appInfo, this.position, this.index);
		}
	}
    
}
