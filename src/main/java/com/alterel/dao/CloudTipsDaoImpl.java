/*
 * Creates the cloud tips table when the database is created, and again when it is upgraded.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The table of the tips that the cloud sends (one row a tip: its id, text and when it was shown).
 * Nothing reads or writes it yet.
 */
public class CloudTipsDaoImpl extends BaseDao {
    public CloudTipsDaoImpl(Context context) {
        super(context, "CloudTips");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this statement run again without failing when the table already
        // exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS CloudTips(id INTEGER PRIMARY KEY, content TEXT, shown_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only creates the table if it is missing; an existing table keeps its columns
        // and rows unchanged.
        onCreate(db);
    }
}
