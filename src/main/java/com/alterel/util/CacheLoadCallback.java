/*
 * Receives names from a cache load and clears each name's cache flag through
 * AppInfoCacheMgr.updateCacheFlag.
 */
package com.alterel.util;

class CacheLoadCallback implements ResultCallback {

	final CacheLoadTask task;

	CacheLoadCallback(CacheLoadTask task) {
		this.task = task;
	}

	@Override
	public void onResult(String name) {
		AppInfoCacheMgr.updateCacheFlag(name, false);
	}

}
