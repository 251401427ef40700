/*
 * ReadyCheck that, on construction, queues a QueryPackageTask on the manager's executor to look up
 * one package. That task runs under lock, and its callback sets loaded when the package is
 * flagged.
 */
package com.alterel.util;

import com.alterel.dao.AppInfoCacheDao;

class InstallCheckTask implements ReadyCheck {

	final AppInfoCacheMgr cacheMgr;
	final AppInfoCacheDao dao;
	boolean loaded;
	Object lock;

	public InstallCheckTask(AppInfoCacheMgr cacheMgr, String name, AppInfoCacheDao dao) {
		this.cacheMgr = cacheMgr;
		this.dao = dao;

		loaded = false;
		lock = new Object();

		cacheMgr.executor.execute(new QueryPackageTask(this, cacheMgr, name));
	}

	@Override
	public boolean isReady() {
		return false;
	}

}
