/*
 * Names a cache database, derives its local path from the app's databases folder, and builds its
 * download path from the configured server URL.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;

/**
 * A local cache database of cloud answers: the file of the given name in the app's databases
 * folder, whose fresh copy the cloud serves under "cm_cleancloud/FOLDER/NAME". The subclass gives
 * the open helper that holds its schema.
 */
public abstract class CloudCacheDbConfig extends DatabaseConfig {
	private final Context context;
	private final CleanCloudConfig config;
	private final String dbName;
	private final String folder;

	protected CloudCacheDbConfig(Context context, CleanCloudConfig config, String dbName, String folder) {
		this.context = context;
		this.config = config;
		this.dbName = dbName;
		this.folder = folder;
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
		// The preferred path is the cloud path, so it is also null when no server URL is set.
		return getCloudDbPath();
	}

	@Override
	public String getCloudDbPath() {
		String url = config == null ? null : config.getServerUrl();
		// Server "U", folder "f" and name "n.db" give "U/cm_cleancloud/f/n.db"; a null or empty
		// URL gives null.
		return url == null || url.length() == 0 ? null : url + "/cm_cleancloud/" + folder + "/" + dbName;
	}
}
