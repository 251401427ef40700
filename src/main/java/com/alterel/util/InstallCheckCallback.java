/*
 * Receives the category result for a newly installed package found by PackageChangeHandler. It
 * stores the version and flag through the handler's DAO and sets the cache flag when the flag is
 * true; a removal result stores the version only.
 */
package com.alterel.util;

import android.content.pm.PackageInfo;

class InstallCheckCallback implements CategoryListener {

	private final PackageChangeHandler handler;

	InstallCheckCallback(PackageChangeHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onChecked(PackageInfo piParse, boolean flag) {
		handler.dao.saveInfoWithFlag(piParse.packageName, piParse.versionCode, flag);
		if (flag) {
			AppInfoCacheMgr.updateCacheFlag(piParse.packageName, true);
		}
	}

	@Override
	public void onRemoved(PackageInfo pi) {
		handler.dao.saveInfo(pi.packageName, pi.versionCode);
	}

}
