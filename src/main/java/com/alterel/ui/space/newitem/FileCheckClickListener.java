/*
 * Forwards a click on a single-file row's checkbox to SoftwareFileAdapter.onItemChecked, together
 * with the JunkFileInfo bound when the row was drawn.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.drarivik.cleaner.bean.JunkFileInfo;

class FileCheckClickListener implements View.OnClickListener {
	final SoftwareFileAdapter adapter;
	final JunkFileInfo fileInfo;
	
	FileCheckClickListener(SoftwareFileAdapter sfa, JunkFileInfo info) {
		this.adapter = sfa;
		this.fileInfo = info;
	}
	
	@Override
    public void onClick(View v) {
		adapter.onItemChecked(fileInfo, v);
    }

}
