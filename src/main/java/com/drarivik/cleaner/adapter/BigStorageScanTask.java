/*
 * Slide helper whose onLayoutReady callback hides the layout reached through its parent check
 * task; ViewSlideHelper decides when that runs.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

import com.alterel.ui.app.ViewSlideHelper;

class BigStorageScanTask extends ViewSlideHelper {

	final BigStorageCheckTask parent;

	BigStorageScanTask(BigStorageCheckTask parent, View view) {
		super(view);
		this.parent = parent;
	}

	@Override
	protected void onLayoutReady() {
		this.parent.layout.hide();
	}

}
