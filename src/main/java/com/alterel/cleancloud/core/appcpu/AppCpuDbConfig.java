/*
 * Supplies the app CPU database's name, its local path and its cloud path to the shared
 * DatabaseConfig base, and hands out helpers from KAppCPUDbOpenHelper's static registry. The
 * constructor initializes that registry with the context before any helper is requested through
 * getDbHelper.
 */
package com.alterel.cleancloud.core.appcpu;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.DatabaseConfig;
import com.alterel.cleancloud.core.base.DatabaseProvider;

import java.io.File;

class AppCpuDbConfig extends DatabaseConfig {
	Context appContext;
	CleanCloudConfig config;
	
	AppCpuDbConfig(Context context, CleanCloudConfig cfg) {
		appContext = context;
		config = cfg;
		KAppCPUDbOpenHelper.isAvailable(context);
	}
	
	@Override
	public DatabaseProvider getDbHelper(String path) {
		return KAppCPUDbOpenHelper.getHelper(path);
	}

	@Override
	public String getDbName() {
		return AppCpuConfig.getCacheName();
	}
	
	@Override
	public String getDbPath() {
		File dbfile = appContext.getDatabasePath(getDbName());
		// Yields null when Android returns no file for the name.
		return (dbfile != null ? dbfile.getAbsolutePath() : null);
	}

	@Override
	public String getPreferredDbPath() {
		// The preferred location is the cloud path.
		return getCloudDbPath(); 
	}
	
	@Override
	public String getCloudDbPath() {
		return buildDescPath(config);
	}

	/**
	 * With server URL "/srv", this builds "/srv/cm_cleancloud/desc/" plus the cache name; it
	 * returns null if the config is null or the URL is empty.
	 */
	private String buildDescPath(CleanCloudConfig config) {
    	String descpath = null;
    	if (config != null) {
	    	descpath = config.getServerUrl();
	    	if (!TextUtils.isEmpty(descpath)) {
	    		descpath = descpath + File.separator;
	    		descpath += "cm_cleancloud";
	    		descpath = descpath + File.separator;
	    		descpath += "desc";
	    		descpath = descpath + File.separator;
	    		descpath += getDbName();
	    	}
    	}
    	return descpath;
    }
}
