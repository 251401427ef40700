/*
 * Same behavior as UninstallMultiAppClickListener: each click calls openAppList with the stored
 * item list and 0, whichever view was clicked.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

import java.util.ArrayList;

class UninstallUnusedAppClickListener implements View.OnClickListener {
	
	final ArrayList items;
	final UninstallMultiOrUnusedAppLayout layout;

    UninstallUnusedAppClickListener(UninstallMultiOrUnusedAppLayout layout, ArrayList items) {
    	this.layout = layout;
    	this.items = items;
    }

	@Override
	public void onClick(View v) {
		this.layout.openAppList(this.items, 0);
	}
    
}
