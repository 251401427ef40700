package com.alterel.func.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One helper per process, so all callers share a single open database.
 */
class MultiUnusedCache$DatabaseHelper extends SQLiteOpenHelper {
	private static MultiUnusedCache$DatabaseHelper instance = null;

	public synchronized static MultiUnusedCache$DatabaseHelper getInstance(
			final Context context) {
		if (instance == null) {
			instance = new MultiUnusedCache$DatabaseHelper(context);
		}
		return instance;
	}

	public MultiUnusedCache$DatabaseHelper(Context context) {
		// Version 1. onUpgrade does nothing, so a schema change needs a version bump and migration
		// code there.
		super(context, "multiunused.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Column names pn, type and multi_type are used verbatim in MultiUnusedCache selections.
		// Keep them in step.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(new StringBuilder().append("CREATE TABLE ")
				.append(MultiUnusedCache.tableName).append("(").toString());
		stringBuilder.append("_id INTEGER PRIMARY KEY,");

		stringBuilder.append("pn TEXT,");
		stringBuilder.append("app_name TEXT,");

		stringBuilder.append("type INTEGER,");

		stringBuilder.append("sortable_size INTEGER,");

		stringBuilder.append("remian_file_size INTEGER,");

		stringBuilder.append("internal_size INTEGER,");

		stringBuilder.append("external_data_size INTEGER,");

		stringBuilder.append("unused_day INTEGER,");

		stringBuilder.append("multi_type INTEGER,");
		stringBuilder.append("version_name TEXT,");
		stringBuilder.append("install_time_str TEXT");
		stringBuilder.append(");");

		db.execSQL(stringBuilder.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
