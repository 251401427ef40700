/*
 * Runnable that starts a cache load on its manager and passes a CacheLoadCallback, which clears
 * the flag of each reported name.
 */
package com.alterel.util;

class CacheLoadTask implements Runnable {

	final AppInfoCacheMgr cacheMgr;

	CacheLoadTask(AppInfoCacheMgr cacheMgr) {
		this.cacheMgr = cacheMgr;
	}

	@Override
	public void run() {
		cacheMgr.load(new CacheLoadCallback(this));
	}

}
