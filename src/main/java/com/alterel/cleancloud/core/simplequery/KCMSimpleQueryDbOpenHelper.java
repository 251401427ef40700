/*
 * Defines the schema for the package query database and reaches helpers through a static holder
 * keyed by this class. onCreate creates the package table and a version table and then calls
 * onTablesCreated. createIndexes adds a unique index on pkg. initialize must run before getHelper,
 * and SimpleQueryDbProvider makes that call in its constructor.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

public class KCMSimpleQueryDbOpenHelper extends CleanCloudDbOpenHelper {
    /**
     * Static, so every provider in the process shares one holder.
     */
    static SQLiteOpenHelperHolder holder = new SQLiteOpenHelperHolder(KCMSimpleQueryDbOpenHelper.class);

    public KCMSimpleQueryDbOpenHelper(Context context, String dbfile) {
        super(context, dbfile, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists " + SimpleQueryConfig.getTableName() + " (_id  INTEGER PRIMARY KEY AUTOINCREMENT, pkg TEXT, value TEXT, time LONG DEFAULT (0));");
        db.execSQL("CREATE TABLE if not exists version (major INTEGER PRIMARY KEY, minor INTEGER, build INTEGER, subcnt INTEGER )");
        onTablesCreated(db);
    }

    @Override
    protected void createIndexes(SQLiteDatabase db) {
        // The unique index on pkg allows at most one row per package name.
        db.execSQL("CREATE UNIQUE INDEX if not exists simpleQueryIndex on " + SimpleQueryConfig.getTableName() + "(pkg);");
    }

    public static boolean initialize(Context context) {
        // Passes the application context, so the static holder keeps no shorter-lived Context.
        return holder.initialize(context.getApplicationContext());
    }

    public static KCMSimpleQueryDbOpenHelper getHelper(String dbName) {
        // The cast throws ClassCastException if the holder hands back a helper of another class.
        return (KCMSimpleQueryDbOpenHelper) holder.getHelper(dbName);
    }
}
