/*
 * Forwards every content change it observes to the service's refreshDownloads, through a Handler
 * bound to the looper of the thread that constructs it.
 */
package com.alterel.ui.app.provider.download;

import android.database.ContentObserver;
import android.os.Handler;

class DownloadObserver extends ContentObserver {
	final DownloadService service;

	public DownloadObserver(DownloadService service) {
		super(new Handler());
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		service.refreshDownloads();
	}
}
