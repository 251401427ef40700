/*
 * Click handler with the same effect as BigStorageActionListener: each click calls the layout's
 * checkContext and ignores the view.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

class BigStorageRefreshListener implements View.OnClickListener {
	
	final UninstallBigStorageLayout layout;

    BigStorageRefreshListener(UninstallBigStorageLayout layout) {
        this.layout = layout;
    }

	@Override
	public void onClick(View view) {
		this.layout.checkContext();
	}
    
}
