/*
 * Forwards a checkbox click on one app-level big-file row to its owning section, together with
 * that row's entry and list position.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.drarivik.cleaner.bean.AppJunkInfo;

class BigFileCheckListener  implements View.OnClickListener {
	final BigFileSection owner;
	final AppJunkInfo item;
	final int position;
	
	BigFileCheckListener(BigFileSection owner, AppJunkInfo item, int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		owner.onFileCheckChanged(item, v, position);
	}
}
