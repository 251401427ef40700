/*
 * Opens the junk manager screen when the junk section's header layout is clicked.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

class JunkHeaderClickListener implements View.OnClickListener {
	final JunkSection owner;
	
	JunkHeaderClickListener(JunkSection owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.openJunkManager();
	}
}
