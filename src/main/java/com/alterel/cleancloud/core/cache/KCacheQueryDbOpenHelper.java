/*
 * Owns the SQLite schema for cache queries at schema version 5. onCreate builds the package, path,
 * language, data version and version tables, then calls the onTablesCreated hook. createIndexes
 * adds unique indexes on the lookup columns. Helpers are shared through one static registry:
 * initialize hands it the application context, and getInstance fetches a helper by app id.
 */
package com.alterel.cleancloud.core.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

public class KCacheQueryDbOpenHelper extends CleanCloudDbOpenHelper {
	/**
	 * One registry serves every caller of this class, since the field is static.
	 */
	private static final SQLiteOpenHelperHolder registry = new SQLiteOpenHelperHolder(
			KCacheQueryDbOpenHelper.class);

	public KCacheQueryDbOpenHelper(Context context, String dbName) {
		super(context, dbName, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" lets this run against a database that already has some of the tables
		// without failing.
		db.execSQL("CREATE TABLE if not exists pkgquery " +
				"(_id "
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"pkgid INTEGER DEFAULT (0), " +
				"pkg INTEGER NOT NULL, " +
				"time LONG DEFAULT (0), " +
				"dirs TEXT," +
				"redirs TEXT," +
				"files TEXT," +
				"refiles TEXT," + 
				"rodirs TEXT," + 
				"roregdirs TEXT" + ");");
		db.execSQL("CREATE TABLE if not exists pathquery " +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"pathid INTEGER DEFAULT (0), " +
				"pathtype INTEGER DEFAULT (0), " +
				"path TEXT, " +
				"cleantype INTEGER DEFAULT (0), " +
				"cleantime INTEGER DEFAULT (0), " +
				"cleanop INTEGER DEFAULT (0), " +
				"contenttype INTEGER DEFAULT (0), " +
				"cmtype INTEGER DEFAULT (0), " +
				"privacytype INTEGER DEFAULT (0), " +
				"isneedcheck INTEGER DEFAULT (0) " + ");");
		db.execSQL("CREATE TABLE if not exists langquery " +
				"(_id "
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"pathid INTEGER DEFAULT (0), " +
				"time LONG DEFAULT (0), " +
				"name TEXT, " +
				"desc TEXT " + ");");
		
		db.execSQL("CREATE TABLE if not exists data_versions " +
				"(" +
				"_id "+ "INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT, " +
				"version TEXT " + ");");
		
		// Major is the primary key, so this table holds at most one row per major version.
		db.execSQL("CREATE TABLE if not exists version " +
				"(" +
				"major INTEGER PRIMARY KEY, " +
				"minor INTEGER, " +
				"build INTEGER, " +
				"subcnt INTEGER " +
				")"
				);
		// Runs after every table exists, so the hook can rely on all five of them.
		onTablesCreated(db);
	}

	@Override
	protected void createIndexes(SQLiteDatabase db) {
		// Each index makes its column unique per table, so inserting a second row with the same
		// pkg, pathid or data name breaks the constraint.
		db.execSQL("CREATE UNIQUE INDEX if not exists pkgindex on pkgquery(pkg);");
		db.execSQL("CREATE UNIQUE INDEX if not exists pathindex on pathquery(pathid);");
		db.execSQL("CREATE UNIQUE INDEX if not exists langindex on langquery(pathid);");
		db.execSQL("CREATE UNIQUE INDEX if not exists data_verindex on data_versions(name);");
	}

	public static boolean initialize(Context context) {
		// The registry gets the application context instead of the passed one, so it does not hold
		// on to a shorter-lived context.
		return registry.initialize(context.getApplicationContext());
	}

	public static KCacheQueryDbOpenHelper getInstance(String appId) {
		return (KCacheQueryDbOpenHelper) registry.getHelper(appId);
	}
	
}
