/*
 * Bound to one share item's view in GiveMeShareBar; a click forwards that item's type to
 * onShareSelected.
 */
package com.alterel.ui.widget;

import android.view.View;

import com.alterel.util.ShareItem;

class GiveMeShareBarClickListener implements View.OnClickListener {
	final GiveMeShareBar bar;
	final ShareItem item;

	GiveMeShareBarClickListener(GiveMeShareBar bar, ShareItem item) {
		this.bar = bar;
		this.item = item;
	}

	public void onClick(View v) {
		bar.onShareSelected(item.type);
	}
}
