/*
 * Fills CleanItems with a rule name and description. Each item is looked up in the bundled
 * database, then in the local one, and only the rest go to the cloud through CacheQueryCodec.
 * Cloud answers are written to the local database's langquery table with the current time.
 * Background work runs on queue 1 of the task queues, and scanWithFilter waits for it; release
 * stops the queues before closing both databases.
 */
package com.alterel.cleancloud.core.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alterel.cleancloud.CleanCloudApi;
import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanItem;
import com.alterel.cleancloud.CloudCancelListener;
import com.alterel.cleancloud.PathTemplate;
import com.alterel.cleancloud.ScanCallback;
import com.alterel.cleancloud.core.base.CleanCloudReadOnlyHighFreqDB;
import com.alterel.cleancloud.core.base.DatabaseSession;
import com.alterel.cleancloud.core.base.TaskQueues;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The cache query: the name and description of each cache rule (CleanItem.signId) come from the
 * bundled high-frequency database, else from the local cache database, else from the cloud, whose
 * answers are then kept in the local cache database (table langquery) for the next query.
 */
public class CacheManager implements CleanCloudApi {
	private final CacheQueryCodec codec;
	private final PkgCacheDatabase localDb;
	private final CleanCloudReadOnlyHighFreqDB highFreqDb;
	/**
	 * Shared by every background cleanAll and stopped by release.
	 */
	private final TaskQueues queue = new TaskQueues();

	public CacheManager(Context context, CleanCloudConfig config) {
		codec = new CacheQueryCodec(context, config);
		// Sets the channel and both protocol keys here; setKey replaces them.
		codec.setKey((short) 1111, "SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2");
		localDb = new PkgCacheDatabase(context, config, "pkgcache_cache.db");
		// Without a matching asset this database has no sessions, so lookups fall through to the
		// local one.
		highFreqDb = new CleanCloudReadOnlyHighFreqDB(context, config, CacheConfig.getDbName(config));
	}

	public void setCloudParam(String deviceId, int versionCode) {
		codec.setCloudParam(deviceId, versionCode);
	}

	/** The protocol keys; the constructor sets the product's own. */
	public void setKey(short channelId, String requestKey, String responseKey) {
		codec.setKey(channelId, requestKey, responseKey);
	}

	@Override
	public boolean isInitialized() {
		return true;
	}

	/** Whether a cached answer names the path. */
	@Override
	public boolean isSupported(String filepath) {
		DatabaseSession session = localDb.acquireSession();
		if (session == null || filepath == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			cursor = session.database.rawQuery("select pathid from pathquery where path = ?", new String[] {filepath});
			// True when at least one row holds exactly this path.
			return cursor.moveToFirst();
		} catch (SQLiteException e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			localDb.release(session);
		}
	}

	/** Forgets the cached answers about the paths. */
	@Override
	public boolean cleanPaths(String[] filepaths) {
		DatabaseSession session = localDb.acquireSession();
		if (session == null || filepaths == null) {
			return false;
		}
		try {
			for (String path : filepaths) {
				// Each path is deleted on its own; an SQLite failure ends the loop and keeps the
				// earlier deletions.
				session.database.delete("pathquery", "path = ?", new String[] {path});
			}
			return true;
		} catch (SQLiteException e) {
			return false;
		} finally {
			localDb.release(session);
		}
	}

	/**
	 * Answers the items (local first, the cloud for the rest when network is true) and hands them
	 * to the callback with 0, or -1 when some stayed unanswered. In background the work runs on
	 * the query's queue and scanWithFilter waits for it.
	 */
	@Override
	public boolean cleanAll(final Collection items, final ScanCallback callback, final boolean network, boolean background) {
		if (items == null || items.isEmpty()) {
			return false;
		}
		Runnable work = new Runnable() {
			@Override
			public void run() {
				int result = answer(items, network) ? 0 : -1;
				// Skipped when the callback has been cancelled, so a cancelled scan gets no
				// result.
				if (callback != null && !callback.isCancelled()) {
					callback.onResult(result, items, true);
				}
			}
		};
		if (background) {
			// Returns whether the work was queued; the callback runs later on the queue thread.
			return queue.post(1, work);
		}
		// In the foreground the work runs on the caller's thread, and the call always returns
		// true.
		work.run();
		return true;
	}

	boolean answer(Collection items, boolean network) {
		ArrayList<CleanItem> missing = new ArrayList<CleanItem>();
		for (Object o : items) {
			CleanItem item = (CleanItem) o;
			// High-frequency answers take precedence; for example, of 5 items with 3 found
			// locally, only 2 go to the cloud.
			if (!lookup(highFreqDb, item) && !lookup(localDb, item)) {
				missing.add(item);
			}
		}
		if (missing.isEmpty()) {
			return true;
		}
		// Without network, any unanswered item makes the whole call fail; a failed cloud query
		// stores nothing.
		if (!network || !codec.query(missing, null)) {
			return false;
		}
		store(missing);
		return true;
	}

	private boolean lookup(com.alterel.cleancloud.core.base.DatabaseHolder db, CleanItem item) {
		DatabaseSession session = db.acquireSession();
		if (session == null || session.database == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			// desc is quoted because DESC is an SQL keyword.
			cursor = session.database.rawQuery("select name, \"desc\" from langquery where pathid = ?", new String[] {item.signId});
			if (cursor.moveToFirst()) {
				item.template = new PathTemplate();
				item.template.template = cursor.getString(0);
				item.template.value = cursor.getString(1);
				item.scope = 1;
				// Local hits get the same scope and filterType as cloud answers; afterwards only
				// the missing items are stored.
				item.filterType = 3;
				return true;
			}
			return false;
		} catch (SQLiteException e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.release(session);
		}
	}

	private void store(Collection<CleanItem> answered) {
		DatabaseSession session = localDb.acquireSession();
		if (session == null || session.database == null) {
			return;
		}
		SQLiteDatabase db = session.database;
		long now = System.currentTimeMillis();
		try {
			for (CleanItem item : answered) {
				// Only items that the cloud answer marked with filterType 3 and a non-empty name
				// are kept.
				if (item.filterType != 3 || item.template == null || item.template.template.length() == 0) {
					continue;
				}
				ContentValues values = new ContentValues();
				// A non-numeric signId throws, which ends the loop and leaves the remaining items
				// unstored.
				values.put("pathid", Integer.parseInt(item.signId));
				values.put("time", now);
				values.put("name", item.template.template);
				values.put("desc", item.template.value);
				// replace inserts the row, or replaces an existing row whose unique key conflicts.
				db.replace("langquery", null, values);
			}
		} catch (SQLiteException | NumberFormatException e) {
			e.printStackTrace();
		} finally {
			localDb.release(session);
		}
	}

	@Override
	public void release() {
		queue.stop();
		localDb.close();
		highFreqDb.close();
	}

	@Override
	public int scanWithFilter(long resid, boolean stopOnFind, CloudCancelListener callback) {
		// resid is passed as the time limit in milliseconds, and stopOnFind as waitAll.
		return queue.scan(resid, stopOnFind, callback);
	}
}
