package com.alterel.cleancloud.core.cache;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.DatabaseConfig;
import com.alterel.cleancloud.core.base.DatabaseProvider;

/**
 * The local cache query database (tables of KCacheQueryDbOpenHelper) of the given file name.
 */
public class PkgCacheDatabase extends DatabaseConfig {
	private final Context context;
	private final CleanCloudConfig config;
	private final String dbName;

	public PkgCacheDatabase(Context context, CleanCloudConfig config, String dbName) {
		this.context = context;
		this.config = config;
		this.dbName = dbName;
		KCacheQueryDbOpenHelper.initialize(context);
	}

	@Override
	public DatabaseProvider getDbHelper(String name) {
		return KCacheQueryDbOpenHelper.getInstance(name);
	}

	@Override
	public String getDbName() {
		return dbName;
	}

	@Override
	public String getDbPath() {
		return context.getDatabasePath(dbName).getAbsolutePath();
	}

	@Override
	public String getPreferredDbPath() {
		return getCloudDbPath();
	}

	@Override
	public String getCloudDbPath() {
		String url = config == null ? null : config.getServerUrl();
		return url == null || url.length() == 0 ? null : url + "/cm_cleancloud/cache/" + dbName;
	}
}
