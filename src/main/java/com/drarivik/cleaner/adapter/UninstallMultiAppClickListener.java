/*
 * Click handler that opens the layout's app list for the captured items, always passing 0 as the
 * second argument; the list is stored as given.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

import java.util.ArrayList;

class UninstallMultiAppClickListener implements View.OnClickListener {
	
	final ArrayList items;
	final UninstallMultiOrUnusedAppLayout layout;

    UninstallMultiAppClickListener(UninstallMultiOrUnusedAppLayout layout, ArrayList items) {
    	this.layout = layout;
    	this.items = items;
    }

	@Override
	public void onClick(View v) {
		this.layout.openAppList(this.items, 0);
	}
    
}
