/*
 * Creates and drops the SQLite table cloudmsg_count, which has an integer primary key, a text
 * index column and a count defaulting to 0.
 */
package com.alterel.cloudconfig.cloudmsg;

import android.database.sqlite.SQLiteDatabase;

public class CloudMsgTable {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cloudmsg_count"
                + " (_id INTEGER PRIMARY KEY "
                + ", cloudmsg_index TEXT"
                + ", count INTEGER DEFAULT 0);");
    }

    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS keeps the drop from failing when the table was never created.
        db.execSQL("DROP TABLE IF EXISTS cloudmsg_count");
    }
}
