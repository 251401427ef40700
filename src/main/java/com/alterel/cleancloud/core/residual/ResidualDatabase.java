/*
 * Opens one residual cache database through the shared cloud cache base, under the group name
 * residual. All instances share one static SQLiteOpenHelperHolder of Helper, initialized with the
 * application context. getDbHelper returns the holder's helper for a name. Helper creates the
 * query tables and a version table at schema version 1.
 */
package com.alterel.cleancloud.core.residual;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.CloudCacheDbConfig;
import com.alterel.cleancloud.core.base.DatabaseProvider;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

/**
 * A local residual cache database (dir or package answers) of the given file name.
 */
public class ResidualDatabase extends CloudCacheDbConfig {
	public ResidualDatabase(Context context, CleanCloudConfig config, String dbName) {
		super(context, config, dbName, "residual");
		Helper.holder.initialize(context.getApplicationContext());
	}

	@Override
	public DatabaseProvider getDbHelper(String name) {
		return (Helper) Helper.holder.getHelper(name);
	}

	/**
	 * Schema of the queries run on it: dirquery by dirid, pkgquery and repkgquery by pkgid.
	 */
	public static class Helper extends CleanCloudDbOpenHelper {
		/**
		 * Static, so every ResidualDatabase and every file name go through this one holder.
		 */
		static final SQLiteOpenHelperHolder holder = new SQLiteOpenHelperHolder(Helper.class);

		public Helper(Context context, String dbName) {
			super(context, dbName, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// dirid and pkgid hold the decimal long keys that LocalScanner writes. time holds
			// System.currentTimeMillis at the write, which LocalScanner checks against its
			// seven-day limit.
			db.execSQL("CREATE TABLE if not exists dirquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, dirid INTEGER DEFAULT (0), time LONG DEFAULT (0), pkgs TEXT, name TEXT, type INTEGER);");
			db.execSQL("CREATE TABLE if not exists pkgquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkgid INTEGER DEFAULT (0), time LONG DEFAULT (0), dirs TEXT, name TEXT);");
			db.execSQL("CREATE TABLE if not exists repkgquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkgid INTEGER DEFAULT (0), time LONG DEFAULT (0), dirs TEXT);");
			db.execSQL("CREATE TABLE if not exists version (major INTEGER PRIMARY KEY, minor INTEGER, build INTEGER, subcnt INTEGER )");
			onTablesCreated(db);
		}

		@Override
		protected void createIndexes(SQLiteDatabase db) {
			// The unique indexes let an insert with CONFLICT_REPLACE replace the old row for a key
			// instead of adding a second one.
			db.execSQL("CREATE UNIQUE INDEX if not exists dirindex on dirquery(dirid);");
			db.execSQL("CREATE UNIQUE INDEX if not exists pkgindex on pkgquery(pkgid);");
			db.execSQL("CREATE UNIQUE INDEX if not exists repkgindex on repkgquery(pkgid);");
		}
	}
}
