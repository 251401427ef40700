/*
 * Forwards a checkbox click on one file-level big-file row to BigFileSection.onJunkCheckChanged,
 * carrying that row's JunkFileInfo.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.drarivik.cleaner.bean.JunkFileInfo;

class BigFileItemCheckListener implements View.OnClickListener {
	final BigFileSection owner;
	final JunkFileInfo item;
	
	BigFileItemCheckListener(BigFileSection owner, JunkFileInfo item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		owner.onJunkCheckChanged(item, v);
	}
}
