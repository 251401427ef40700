/*
 * Click handler that copies the holder checkBox's current checked state into the app info's
 * selected flag. It then calls operListener.getCount when a listener is set; the flag is updated
 * even without a listener.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

import com.drarivik.cleaner.bean.UninstallAppInfo;

class UninstallGeneralCheckListener implements View.OnClickListener {
	
	final UninstallAppInfo appInfo;
	final UninstallGeneralItemLayout layout;

	UninstallGeneralCheckListener(UninstallGeneralItemLayout layout,
			UninstallAppInfo appInfo) {
		this.layout = layout;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(View v) {
		this.appInfo.setSelected(this.layout.holder.checkBox.isChecked());
		if (this.layout.operListener != null) {
			this.layout.operListener.getCount();
		}
	}
    
}
