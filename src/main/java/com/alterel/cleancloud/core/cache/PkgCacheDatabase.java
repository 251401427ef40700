/*
 * Binds a cache query database file to the config under the label "cache". The constructor
 * initializes KCacheQueryDbOpenHelper first, so that getDbHelper can then look up that helper's
 * instance for any given name.
 */
package com.alterel.cleancloud.core.cache;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.CloudCacheDbConfig;
import com.alterel.cleancloud.core.base.DatabaseProvider;

/**
 * The local cache query database (tables of KCacheQueryDbOpenHelper) of the given file name.
 */
public class PkgCacheDatabase extends CloudCacheDbConfig {
	public PkgCacheDatabase(Context context, CleanCloudConfig config, String dbName) {
		super(context, config, dbName, "cache");
		KCacheQueryDbOpenHelper.initialize(context);
	}

	@Override
	public DatabaseProvider getDbHelper(String name) {
		return KCacheQueryDbOpenHelper.getInstance(name);
	}
}
