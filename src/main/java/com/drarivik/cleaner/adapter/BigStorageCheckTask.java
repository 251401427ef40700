package com.drarivik.cleaner.adapter;

import com.alterel.ui.app.cache.UiUtils;

/**
 * Slides the big-storage card out, but only while the activity in the layout's context is not finishing.
 */
class BigStorageCheckTask implements Runnable {
	
	final UninstallBigStorageLayout layout;

    BigStorageCheckTask(UninstallBigStorageLayout layout) {
        this.layout = layout;
    }

	@Override
	public void run() {
		if (!UiUtils.isActivityFinishing(this.layout.context)) {
			new BigStorageScanTask(this, this.layout).slideOut();
		}
	}
    
}
