/*
 * Click handler for one ShareBar item that passes the item's type, not its position, to the bar's
 * selection listener if one is set.
 */
package com.alterel.ui.widget;

import android.view.View;

import com.alterel.util.ShareItem;

class ShareBarClickListener implements View.OnClickListener {
	
	final ShareBar bar;
	final ShareItem item;
	
	ShareBarClickListener(ShareBar bar, ShareItem item) {
		this.bar = bar;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		if (bar.itemClickListener != null) {
			bar.itemClickListener.onIndexSelected(item.type);
		}
	}

}
