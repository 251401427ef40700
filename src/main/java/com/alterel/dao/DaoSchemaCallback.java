/*
 * Callback pair for building a SQLite schema on a new database and for handling a change from
 * oldVersion to newVersion.
 */
package com.alterel.dao;

import android.database.sqlite.SQLiteDatabase;

public abstract interface DaoSchemaCallback {
	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
