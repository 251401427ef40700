package com.alterel.func.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alterel.cloudconfig.cloudmsg.CloudMsgTable;

/**
 * One shared helper per process, so all callers use one SQLite connection pool for "diskcache.db".
 */
class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance = null;

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }

        return instance;
    }

    public DatabaseHelper(Context context) {
        // Schema version 19. Raising it triggers onUpgrade, which discards all cached data.
        super(context, "diskcache.db", null, 19);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DiskCache.appInfoTable + "(_id INTEGER PRIMARY KEY," +
                "pn TEXT," +
                "app_name TEXT," +
                "version_name TEXT," +
                "version_code INTEGER," +
                "remain_file_size INTEGER," +
                "remain_file_junk_path TEXT," +
                "rfss INTEGER," +
                "rfps TEXT," +
                "app_size INTEGER," +
                "external_android_data_size INTEGER," +
                "app_data_size INTEGER," +
                "app_data_cache INTEGER," +
                "install_date DATE," +
                "install_time_str TEXT," +
                "is_checked INTEGER," +
                "is_location_auto INTEGER," +
                "is_installation_sd INTEGER," +
                "android_data_path TEXT," +
                "external_android_data_path TEXT," +
                "is_cm_moved INTEGER," +
                "has_moved INTEGER," +
                "flasgs INTEGER," +
                "uninstallable_type INTEGER," +
                "description TEXT," +
                "obb_size INTEGER," +
                "position INTEGER," +
                "mtime INTEGER," +
                "expired INTEGER DEFAULT 1," +
                "dirty INTEGER," +
                " unused INTEGER DEFAULT 1," +
                " is_advanced_remain INTEGER DEFAULT 1," +
                " unused_period INTEGER," +
                "unused_last INTEGER DEFAULT 0," +
                "is_auto_start INTEGER DEFAULT 0," +
                "recommended_uninstall_status INTEGER DEFAULT 0," +
                " first_checkout_time LONG DEFAULT 0);");
        // A unique pn is what makes the update-then-insert upserts in DiskCache leave one row per
        // package.
        db.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS idx_%s ON %s(pn);", DiskCache.appInfoTable, DiskCache.appInfoTable));

        // The cloud message table is created through CloudMsgTable, so its schema lives with that
        // class.
        CloudMsgTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every cache table and recreates it empty. The cache is
        // rebuildable, so no data is migrated. The gpush table is dropped but not recreated by
        // onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + DiskCache.appInfoTable);
        db.execSQL("DROP INDEX IF EXISTS idx_" + DiskCache.appInfoTable);
        db.execSQL("DROP TABLE IF EXISTS " + DiskCache.gpushTable);

        CloudMsgTable.dropTable(db);

        onCreate(db);
    }
}
