/*
 * On click, runs the layout's onDismissed and closes its popup window if one is set. It then
 * passes the layout's view id to operListener.onTagSelected when a listener exists.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

class UninstallBaseActionListener implements View.OnClickListener {
	
	final UninstallBaseItemLayout layout;

    UninstallBaseActionListener(UninstallBaseItemLayout layout) {
        this.layout = layout;
    }

	@Override
	public void onClick(View v) {
		this.layout.onDismissed();
		if (this.layout.popupWindow != null) {
			this.layout.popupWindow.dismiss();
		}
		if (this.layout.operListener != null) {
			this.layout.operListener.onTagSelected(this.layout.getViewId());
		}
	}

}
