/*
 * Deletes the stored record for each name reported back, using the DAO given at construction.
 */
package com.alterel.util;

import com.alterel.dao.AppInfoCacheDao;

class RemoveRecordCallback implements PathCallback {

	final AppInfoCacheMgr cacheMgr;
	final AppInfoCacheDao dao;

	RemoveRecordCallback(AppInfoCacheMgr cacheMgr, AppInfoCacheDao dao) {
		this.cacheMgr = cacheMgr;
		this.dao = dao;
	}

	@Override
	public void onPath(String name) {
		dao.remove(name);
	}

}
