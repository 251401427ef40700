/*
 * Handles one package change event, given as a ScanItem, and decides which check to run against
 * the stored record. A removal (flag false) that has a stored record verifies the cache entry,
 * passing a RemoveCacheCallback that deletes the record when called back. Otherwise the installed
 * PackageInfo is fetched: a package with no record gets an INSTALL check, and one whose stored
 * version differs gets an UPDATE check.
 */
package com.alterel.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.dao.AppInfoCacheDao;
import com.alterel.dao.DaoManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.TaskCallback;

class PackageChangeHandler implements TaskCallback {

	final AppInfoCacheMgr cacheMgr;
	AppInfoCacheDao dao;

	PackageChangeHandler(AppInfoCacheMgr cacheMgr) {
		this.cacheMgr = cacheMgr;

		this.dao = null;
	}

	@Override
	public void onResult(Object data) {
		ScanItem item = (ScanItem) data;
		onPackageEvent(item);
	}

	public void onPackageEvent(ScanItem item) {

		// The DAO is fetched on the first event and then reused; the callbacks created below read
		// it through this field.
		if (dao == null) {
			dao = DaoManager.getAppInfoCacheDao(MoSecurityApplication.getInstance().getApplicationContext());
		}

		CacheRecord record = dao.getInfo(item.name);
		if (item.flag == false && record != null) {
			cacheMgr.verifyCacheEntry(item.name, (record == null ? 0 : record.versionCode), new RemoveCacheCallback(
					this));
		} else {
			PackageManager pm = MoSecurityApplication.getInstance().getPackageManager();
			PackageInfo fullPack = null;
			try {
				fullPack = pm.getPackageInfo(item.name, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// A NameNotFoundException leaves fullPack null, so no check runs.
			if (record == null) {
				if (fullPack != null) {
					cacheMgr.checkPackage(AppInfoCacheMgr.CHECK_TYPE.INSTALL, fullPack, new InstallCheckCallback(this));
				}
			} else if (fullPack != null) {
				// An equal version means no check is made; for example, stored 12 and installed 13
				// triggers an UPDATE.
				if (record.versionCode != fullPack.versionCode) {
					cacheMgr.checkPackage(AppInfoCacheMgr.CHECK_TYPE.UPDATE, fullPack, new UpdateCheckCallback(this));
				}
			}
		}
	}

}
