package com.alterel.cleancloud.core.residual;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.DatabaseConfig;
import com.alterel.cleancloud.core.base.DatabaseProvider;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

/**
 * A local residual cache database (dir or package answers) of the given file name.
 */
public class ResidualDatabase extends DatabaseConfig {
	private final Context context;
	private final CleanCloudConfig config;
	private final String dbName;

	public ResidualDatabase(Context context, CleanCloudConfig config, String dbName) {
		this.context = context;
		this.config = config;
		this.dbName = dbName;
		Helper.holder.initialize(context.getApplicationContext());
	}

	@Override
	public DatabaseProvider getDbHelper(String name) {
		return (Helper) Helper.holder.getHelper(name);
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
		return url == null || url.length() == 0 ? null : url + "/cm_cleancloud/residual/" + dbName;
	}

	/**
	 * Schema of the queries run on it: dirquery by dirid, pkgquery and repkgquery by pkgid.
	 */
	public static class Helper extends CleanCloudDbOpenHelper {
		static final SQLiteOpenHelperHolder holder = new SQLiteOpenHelperHolder(Helper.class);

		public Helper(Context context, String dbName) {
			super(context, dbName, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE if not exists dirquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, dirid INTEGER DEFAULT (0), time LONG DEFAULT (0), pkgs TEXT, name TEXT);");
			db.execSQL("CREATE TABLE if not exists pkgquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkgid INTEGER DEFAULT (0), time LONG DEFAULT (0), dirs TEXT, name TEXT);");
			db.execSQL("CREATE TABLE if not exists repkgquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkgid INTEGER DEFAULT (0), time LONG DEFAULT (0), dirs TEXT);");
			db.execSQL("CREATE TABLE if not exists version (major INTEGER PRIMARY KEY, minor INTEGER, build INTEGER, subcnt INTEGER )");
			onTablesCreated(db);
		}

		@Override
		protected void createIndexes(SQLiteDatabase db) {
			db.execSQL("CREATE UNIQUE INDEX if not exists dirindex on dirquery(dirid);");
			db.execSQL("CREATE UNIQUE INDEX if not exists pkgindex on pkgquery(pkgid);");
			db.execSQL("CREATE UNIQUE INDEX if not exists repkgindex on repkgquery(pkgid);");
		}
	}
}
