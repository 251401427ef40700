/*
 * Opens one cache database file through SQLiteOpenHelper and hands it out through a
 * RefCountedDatabase, so several users share one connection. Every getDatabase must be paired with
 * one releaseDatabase or clear.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper of a cloud query cache database. Subclasses create their tables in onCreate and
 * then call onTablesCreated, which builds their indexes. getDatabase opens the database and
 * counts the user; releaseDatabase drops the count and closes it when no one uses it.
 */
public abstract class CleanCloudDbOpenHelper extends SQLiteOpenHelper implements DatabaseProvider {
	protected RefCountedDatabase database;

	public CleanCloudDbOpenHelper(Context context, String name, int version) {
		super(context, name, null, version);
		database = new RefCountedDatabase(context, name);
	}

	/**
	 * Empty by default; subclasses that need indexes override it.
	 */
	protected void createIndexes(SQLiteDatabase db) {
	}

	protected void onTablesCreated(SQLiteDatabase db) {
		createIndexes(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public SQLiteDatabase getDatabase() {
		return database.acquire(this);
	}

	public void releaseDatabase() {
		database.release(this);
	}

	@Override
	public void clear() {
		releaseDatabase();
	}
}
