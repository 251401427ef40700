package com.alterel.watcher;

import android.os.HandlerThread;

/**
 * Handler thread running at background priority
 */
class WatcherThread extends HandlerThread {

	/**
	 * Priority 10 is Android's THREAD_PRIORITY_BACKGROUND.
	 */
	public WatcherThread(String name) {
		super(name, 10);
	}

}
