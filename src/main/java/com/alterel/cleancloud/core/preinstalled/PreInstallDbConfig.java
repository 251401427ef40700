/*
 * Points the cache config at preinstall_cache.db under the label "preinstall" and hands out one
 * Helper per database name from a holder built for the Helper class. The constructor initializes
 * that holder with the application context, which has to happen before getDbHelper is called.
 * Helper creates the baseinfo and textinfo tables and their unique indexes.
 */
package com.alterel.cleancloud.core.preinstalled;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.CloudCacheDbConfig;
import com.alterel.cleancloud.core.base.DatabaseProvider;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

/**
 * The local cache of preinstalled app answers ("preinstall_cache.db").
 */
class PreInstallDbConfig extends CloudCacheDbConfig {
	static final String DB_NAME = "preinstall_cache.db";

	PreInstallDbConfig(Context context, CleanCloudConfig config) {
		super(context, config, DB_NAME, "preinstall");
		Helper.holder.initialize(context.getApplicationContext());
	}

	@Override
	public DatabaseProvider getDbHelper(String name) {
		return (Helper) Helper.holder.getHelper(name);
	}

	/**
	 * Schema of the queries run on it: baseinfo and textinfo rows by pkgName.
	 */
	public static class Helper extends CleanCloudDbOpenHelper {
		static final SQLiteOpenHelperHolder holder = new SQLiteOpenHelperHolder(Helper.class);

		public Helper(Context context, String dbName) {
			super(context, dbName, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// time defaults to 0 for a row inserted without one.
			db.execSQL("CREATE TABLE if not exists baseinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkgName TEXT, brandtypeid INTEGER, apptypeid INTEGER, isstop INTEGER, recommendtype INTEGER, isdeskicon INTEGER, stoprate INTEGER, recommendcountry TEXT, time LONG DEFAULT (0));");
			db.execSQL("CREATE TABLE if not exists textinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkgName TEXT, lang TEXT, brandname TEXT, appdesc TEXT, stopriskinfo TEXT, recommendreason TEXT, time LONG DEFAULT (0));");
			onTablesCreated(db);
		}

		@Override
		protected void createIndexes(SQLiteDatabase db) {
			// Allows one baseinfo row per pkgName and one textinfo row per pkgName and lang.
			// PreInstallRecordWriter's CONFLICT_REPLACE inserts rely on these indexes to overwrite
			// the older row instead of adding a second.
			db.execSQL("CREATE UNIQUE INDEX if not exists baseindex on baseinfo(pkgName);");
			db.execSQL("CREATE UNIQUE INDEX if not exists textindex on textinfo(pkgName, lang);");
		}
	}
}
