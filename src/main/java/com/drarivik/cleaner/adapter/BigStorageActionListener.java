/*
 * Click handler that sends every click to the owning layout's checkContext, whichever view was
 * clicked.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

class BigStorageActionListener implements View.OnClickListener {
	
	final UninstallBigStorageLayout layout;

    BigStorageActionListener(UninstallBigStorageLayout layout) {
        this.layout = layout;
    }

	@Override
	public void onClick(View view) {
		this.layout.checkContext();
	}
    
}
