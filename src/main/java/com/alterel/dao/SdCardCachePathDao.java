/*
 * Stores SD-card cache paths with the time they were added, in sd_card_cache_path. Writes go
 * through a background queue whose callback is CachePathSaver: a non-empty string is upserted and
 * an empty string purges rows 15 days old or more. Reads run directly on the caller's thread.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvatra.security.util.BackgroundTaskQueue;
import com.ixvatra.security.util.TaskBuilder;

import java.util.ArrayList;
import java.util.List;

public class SdCardCachePathDao extends BaseDao {
	/**
	 * Queue built per instance at field initialization. CachePathSaver holds this DAO to reach its
	 * provider.
	 */
	private BackgroundTaskQueue writer = new TaskBuilder().setCallback(new CachePathSaver(this)).build();

	public SdCardCachePathDao(Context context) {
		super(context, "sd_card_cache_path");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS sd_card_cache_path").append("(")
				.append("cache_path TEXT PRIMARY KEY,").append("add_date INTEGER").append(")");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only reruns the IF NOT EXISTS create, so existing rows survive any version change.
		onCreate(db);
	}

	/**
	 * Returns before the write happens, so an immediate getCachePaths may not see the path yet.
	 * The saver lower-cases the path and strips its trailing separator, so stored values can
	 * differ from the argument.
	 */
	public void addCachePath(String path) {
		writer.enqueue(path);
	}

	/**
	 * Returns null when there is no provider. Otherwise it returns a list, which is empty when
	 * nothing matches or the query throws. Example: at nowSec 2,000,000, a row added at 800,000 is
	 * 1,200,000 seconds old, which is below 1,296,000, so it is returned.
	 */
	public List getCachePaths() {
		List<String> paths = null;
		ProviderAccess pa = getProvider();
		if (pa == null)
			return null;
		paths = new ArrayList();
		Cursor cursor = null;
		int nowSec = (int) (System.currentTimeMillis() / 1000L);
		try {
			// only paths added within the last 15 days
			cursor = pa.queryOrdered("sd_card_cache_path", new String[] { "cache_path" }, "(? - add_date) < (15 * 24 * 60 * 60)",
					new String[] { Integer.toString(nowSec) }, null, null, null);
			if (cursor != null && cursor.moveToFirst())
				do
					paths.add(cursor.getString(0));
				while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
		}
		return paths;
	}

	/**
	 * The empty string is the signal CachePathSaver treats as a purge request.
	 */
	public void clearExpiredPaths() {
		writer.enqueue("");
	}
}
