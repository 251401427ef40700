/*
 * Stores each scan result with the package's version and flag. When the flag is true and a
 * listener was supplied, it has the dispatcher notify once for the package name. A removal result
 * records only the name and version.
 */
package com.alterel.util;

import android.content.pm.PackageInfo;

import com.alterel.dao.AppInfoCacheDao;

class ScanRecordCallback implements CategoryListener {

	final AppInfoCacheMgr cacheMgr;
	final AppInfoCacheDao dao;
	final ResultCallback listener;
	final ResultDispatcher notifier;

	ScanRecordCallback(AppInfoCacheMgr cacheMgr, AppInfoCacheDao dao, ResultCallback listener, ResultDispatcher notifier) {
		this.cacheMgr = cacheMgr;
		this.dao = dao;
		this.listener = listener;
		this.notifier = notifier;
	}

	@Override
	public void onChecked(PackageInfo pi, boolean flag) {
		dao.saveInfoWithFlag(pi.packageName, pi.versionCode, flag);
		if (flag && listener != null) {
			notifier.notifyOnce(pi.packageName);
		}
	}

	@Override
	public void onRemoved(PackageInfo pi) {
		dao.saveInfo(pi.packageName, pi.versionCode);
	}

}
