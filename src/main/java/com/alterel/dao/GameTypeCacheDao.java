/*
 * DAO for the game_type_cache table, with one row per package name holding an integer rec_time.
 * getRecord reads a single row through the provider obtained from BaseDao.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GameTypeCacheDao extends BaseDao {
	public GameTypeCacheDao(Context context) {
		super(context, "game_type_cache");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS game_type_cache").append("(")
				.append("pkg_name TEXT PRIMARY KEY,").append("rec_time INTEGER").append(")");
		db.execSQL(sb.toString());
	}

	/**
	 * Only reruns the IF NOT EXISTS create, so existing rows and columns are kept whatever the two
	 * version numbers are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	public GameTypeRecord getRecord(String packageName) {
		GameTypeRecord record = null;
		Cursor cursor = null;
		ProviderAccess pa = getProvider();
		// With no provider the method returns null.
		if (pa == null)
			if (null != null)
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			else
				return null;
		try {
			cursor = pa.query("game_type_cache", new String[] { "rec_time" }, "pkg_name=?",
					new String[] { packageName }, null);
			// Only the first matching row is used, and rec_time is read as an int. The method
			// returns null when no row matches or the query throws. The cursor is closed in the
			// finally block either way.
			if (cursor != null && cursor.moveToFirst()) {
				record = new GameTypeRecord(packageName, cursor.getInt(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		}
		return record;
	}
}
