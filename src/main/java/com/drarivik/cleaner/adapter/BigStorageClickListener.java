/*
 * Click handler that passes the clicked view to the owning layout's togglePopup and leaves every
 * decision to the layout.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

class BigStorageClickListener implements View.OnClickListener {
	
	final UninstallBigStorageLayout layout;

    BigStorageClickListener(UninstallBigStorageLayout layout) {
        this.layout = layout;
    }

	@Override
	public void onClick(View view) {
		this.layout.togglePopup(view);
	}
    
}
