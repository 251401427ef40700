/*
 * Opens the app CPU SQLite database and looks helpers up by path in a static registry keyed by
 * this class. onCreate builds a version table and a cpu table, then lets the base class finish
 * setup. isAvailable initializes the registry with the application context before getHelper is
 * used.
 */
package com.alterel.cleancloud.core.appcpu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.RefCountedDatabase;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

public class KAppCPUDbOpenHelper extends CleanCloudDbOpenHelper {
    static SQLiteOpenHelperHolder registry =
        new SQLiteOpenHelperHolder(KAppCPUDbOpenHelper.class);

    public KAppCPUDbOpenHelper(Context context, String dbfile) {
    	// Schema version is 1.
    	super(context, dbfile, 1);
        // Sets the inherited database field to a RefCountedDatabase for the same file.
        database = new RefCountedDatabase(context, dbfile);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists version "
                   + "(major INTEGER PRIMARY KEY, minor INTEGER, build INTEGER, subcnt INTEGER )");

        // The composite key allows one row per package id and language pair.
        db.execSQL("CREATE TABLE cpu"
            + " (_id TEXT NOT NULL, cpuInfo BLOB, cause TEXT, upgrade TEXT, replace TEXT, replaceTo TEXT"
            + ", lang TEXT NOT NULL, time INTEGER,langmm INTEGER"
            + ", PRIMARY KEY (_id, lang)"
            + ");");

        onTablesCreated(db);
    }

    public static boolean isAvailable(Context context) {
        return registry.initialize(context.getApplicationContext());
    }

    public static KAppCPUDbOpenHelper getHelper(final String dbpath) {
        // The cast relies on the registry having been built for this class.
        return (KAppCPUDbOpenHelper) registry.getHelper(dbpath);
    }

}
