/*
 * Abstracts access to an Android SQLiteDatabase: readable, writable and general handles, plus
 * close and clear operations.
 */
package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;

public abstract interface DatabaseProvider {
	public abstract SQLiteDatabase getReadableDatabase();
	public abstract SQLiteDatabase getWritableDatabase();
	public abstract SQLiteDatabase getDatabase();
	public abstract void close();
	public abstract void clear();
}
