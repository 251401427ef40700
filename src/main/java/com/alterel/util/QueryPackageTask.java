/*
 * Runs on the manager's executor to look up one package by name. If the package is found, it
 * starts a QUERY category check whose result goes to a QueryResultCallback.
 */
package com.alterel.util;

import android.content.pm.PackageInfo;

class QueryPackageTask implements Runnable {

	final InstallCheckTask owner;
	final AppInfoCacheMgr cacheMgr;
	final String packageName;

	QueryPackageTask(InstallCheckTask owner, AppInfoCacheMgr cacheMgr, String name) {
		this.owner = owner;
		this.cacheMgr = cacheMgr;
		this.packageName = name;
	}

	@Override
	public void run() {
		// The owning task's lock is held while the lookup runs and the check starts.
		synchronized (owner.lock) {
			final PackageInfo piParse = PackageUtils.getPackageInfo(packageName);
			if (piParse != null) {
				owner.cacheMgr.checkPackage(AppInfoCacheMgr.CHECK_TYPE.QUERY, piParse, new QueryResultCallback(this));
			}
		}
	}

}
