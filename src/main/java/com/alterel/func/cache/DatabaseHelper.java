/*
 * Defines the schema of the game cache database and opens it through SQLiteOpenHelper, which calls
 * onCreate to build the single games table the first time the file is opened. Callers share one
 * helper through the synchronized getInstance. The table name is read from
 * GameDataCache.tableName, and the column names come from the constants here, which GameDataCache
 * also uses to build its rows.
 */
package com.alterel.func.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "gamecache.db";
	private static final int DATABASE_VERSION = 6;

	public static final String GAME_APPS_TABLE_NAME = "games";

	public static final String COLUMN_APP_NAME = "app_name";
	public static final String COLUMN_PKG = "pn";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_APP_SIZE = "app_size";
	public static final String COLUMN_APP_TOTAL_USED_COUNTS = "total_used_counts";
	public static final String COLUMN_APP_LAST_USED_TIME = "last_used_time";
	public static final String COLUMN_IS_BOOSTED = "is_boosted";
	public static final String COLUMN_IS_USER_REMOVED = "is_user_removed";
	public static final String COLUMN_APP_INSTALL_DATE = "install_date";	
	public static final String COLUMN_GAME_TYPE = "game_type";
	private static DatabaseHelper instance = null;
	
	/**
	 * The first caller's context creates the helper, and contexts passed on later calls are
	 * ignored.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
        	instance = new DatabaseHelper(context);
        }
        return instance;
    }

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The boosted, game type and user-removed flags default to 0, so rows inserted without
		// them read back as 0.
		db.execSQL("CREATE TABLE " 
				+ GameDataCache.tableName		
				+"("
				+ COLUMN_ID 
				+ " integer primary key autoincrement,"
				+ COLUMN_PKG
				+ " TEXT,"				
				+ COLUMN_APP_NAME 
				+ " TEXT,"
				+ COLUMN_APP_SIZE
				+ " INTEGER,"
				+ COLUMN_APP_LAST_USED_TIME
				+ " LONG,"
				+ COLUMN_APP_TOTAL_USED_COUNTS
				+ " INTEGER,"
				+ COLUMN_IS_BOOSTED
				+ " INTEGER DEFAULT 0,"
				+ COLUMN_GAME_TYPE
				+ " INTEGER DEFAULT 0,"
				+ COLUMN_IS_USER_REMOVED				
				+ " INTEGER DEFAULT 0,"
				+ COLUMN_APP_INSTALL_DATE
				+ " LONG"
				+");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
