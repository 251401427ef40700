/*
 * Row click handler that first reports onItemChecked to operListener when a listener is set. It
 * then always asks the layout to show its uninstall dialog for the same item. Both calls get the
 * two ints in the order the constructor received them.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

import com.drarivik.cleaner.bean.UninstallAppInfo;

class UninstallGeneralClickListener implements View.OnClickListener {
	
	final int position;
	final int index;
	final UninstallAppInfo appInfo;
	final UninstallGeneralItemLayout layout;

	UninstallGeneralClickListener(UninstallGeneralItemLayout layout,
			UninstallAppInfo appInfo, int index, int position) {
		this.layout = layout;
		this.appInfo = appInfo;
		this.position = index;
		this.index = position;
	}

	@Override
	public void onClick(View v) {
		if (this.layout.operListener != null) {
			this.layout.operListener.onItemChecked(this.appInfo,
					this.position, this.index);
		}
		this.layout.showUninstallDialog(this.appInfo, this.position,
				this.index);
	}
}
