/*
 * Stores a QUERY result with its version and flag through the owning InstallCheckTask's DAO and
 * sets the owner's loaded field when the flag is true. A removal result stores the version only.
 */
package com.alterel.util;

import android.content.pm.PackageInfo;

class QueryResultCallback implements CategoryListener {

	private final QueryPackageTask task;

	QueryResultCallback(QueryPackageTask task) {
		this.task = task;
	}

	@Override
	public void onChecked(PackageInfo pi, boolean flag) {
		task.owner.dao.saveInfoWithFlag(pi.packageName, pi.versionCode, flag);
		if (flag) {
			task.owner.loaded = true;
		}
	}

	@Override
	public void onRemoved(PackageInfo pi) {
		task.owner.dao.saveInfo(pi.packageName, pi.versionCode);
	}

}
