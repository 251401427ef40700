/*
 * Answers residual queries from local storage. queryFiles and queryPackages look each key up first
 * in the bundled read-only database, then in the matching cache, and fill records with the same
 * helpers the cloud path uses. updateFileCache and updatePackageCache store cloud answers by key
 * with the current time, replacing any older row. hasUpdate reports that such a write happened.
 * Keys are hex hashes turned into a long and written in decimal, the same form the cache rows
 * hold.
 */
package com.alterel.cleancloud.core.residual;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanRecord;
import com.alterel.cleancloud.CleanSummary;
import com.alterel.cleancloud.QueryResult;
import com.alterel.cleancloud.core.base.AbstractDatabaseManager;
import com.alterel.cleancloud.core.base.CleanCloudReadOnlyHighFreqDB;
import com.alterel.cleancloud.core.base.DatabaseSession;
import com.alterel.cleancloud.core.util.ByteUtils;
import com.alterel.cleancloud.core.util.DigestUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

/**
 * The local side of the residual query: the bundled high-frequency database and the caches of the
 * cloud's answers (dirquery rows by folder hash, pkgquery rows by package hash). Cached answers
 * are kept a week.
 */
class LocalScanner {
	/**
	 * Seven days in milliseconds, 604800000. A cached row this old or older counts as absent.
	 */
	private static final long CACHE_EXPIRE_MILLIS = 7 * 24 * 3600 * 1000L;

	private final CleanCloudReadOnlyHighFreqDB highFreqDb;
	private final ResidualDatabase dirCache;
	private final ResidualDatabase pkgCache;
	/**
	 * Set by write and cleared by hasUpdate. It is volatile so that a reader on another thread
	 * sees the change.
	 */
	private volatile boolean updated = false;
	private String language = "en";

	LocalScanner(Context context, CleanCloudConfig config) {
		highFreqDb = new CleanCloudReadOnlyHighFreqDB(context, config, ResidualConfig.getDbName(config));
		dirCache = new ResidualDatabase(context, config, "residual_dircache.db");
		pkgCache = new ResidualDatabase(context, config, "residual_pkgcache.db");
		highFreqDb.setIdleTimerEnabled(true);
		dirCache.setIdleTimerEnabled(true);
		pkgCache.setIdleTimerEnabled(true);
	}

	/** Takes the query language kept in the cloud settings. */
	public void applySettings(SharedPreferences settings) {
		if (settings != null) {
			setLanguage(settings.getString("language", language));
		}
	}

	public void setLanguage(String language) {
		if (!TextUtils.isEmpty(language)) {
			this.language = language;
		}
	}

	public void release() {
		highFreqDb.close();
		dirCache.close();
		pkgCache.close();
	}

	/** True once after the caches took new answers. */
	public boolean hasUpdate() {
		boolean ret = updated;
		updated = false;
		return ret;
	}

	/** The folders of the collection answered at once from the local side. */
	public void query(Collection items, boolean forced, String language) {
		queryFiles(items);
	}

	/**
	 * Answers each folder found locally as final (type 0, count 3, valid); false when no local
	 * database could be read.
	 */
	public boolean queryFiles(Collection items) {
		boolean read = false;
		for (Object obj : items) {
			CleanRecord record = (CleanRecord) obj;
			// Records already answered, meaning type 0 with a non-zero result, are not looked up
			// again.
			if (record.type == 0 && record.detail != null && record.detail.result != 0) {
				continue;
			}
			String key = keyOf(((ResidualPair) record.tag).label);
			String[] row = lookupLocal(dirCache, "select pkgs, name, type%s from dirquery where dirid = ?", key);
			// read turns true once any lookup reached a database, even if it found no row. An
			// empty array means the database was read but the key was not found.
			read |= row != null;
			if (row == null || row.length == 0) {
				continue;
			}
			if (record.detail == null) {
				record.detail = new CleanSummary();
			}
			LinkedList pkgs = split(row[0]);
			// An empty package list means the folder is only to be looked into (result 1);
			// otherwise it is residual of those packages (result 2). A null type column reads as
			// clean type 0.
			FileDataCache.applyDir(record, pkgs.isEmpty() ? 1 : 2, row[2] == null ? 0 : Integer.parseInt(row[2]), row[1], null, pkgs);
			record.type = 0;
			record.count = 3;
			record.isValid = true;
		}
		// An empty collection counts as success, since nothing needed reading.
		return read || items.isEmpty();
	}

	/** Answers each package found locally (found, its folders); false when nothing could be read. */
	public boolean queryPackages(Collection items) {
		boolean read = false;
		for (Object obj : items) {
			QueryResult qr = (QueryResult) obj;
			// Type 0 marks a package the cloud already answered, so it is left alone.
			if (qr.type == 0) {
				continue;
			}
			String key = keyOf(((PackageDigest) qr.tag).name);
			String[] row = lookupLocal(pkgCache, "select dirs%s from pkgquery where pkgid = ?", key);
			read |= row != null;
			if (row == null || row.length == 0) {
				continue;
			}
			PackageDataCache.applyPackage(qr, split(row[0]));
			qr.isFound = true;
		}
		return read || items.isEmpty();
	}

	/** Keeps the cloud's folder answers for the next queries. */
	public void updateFileCache(LinkedList items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		// Each record must already hold a detail. A missing info stores a null name.
		ContentValues[] rows = new ContentValues[items.size()];
		int n = 0;
		long now = System.currentTimeMillis();
		for (Object obj : items) {
			CleanRecord record = (CleanRecord) obj;
			ContentValues values = new ContentValues();
			values.put("dirid", Long.valueOf(keyOf(((ResidualPair) record.tag).label)));
			values.put("time", now);
			values.put("pkgs", join(record.detail.fileNames));
			values.put("name", record.detail.info == null ? null : record.detail.info.name);
			values.put("type", record.detail.cleanType);
			rows[n++] = values;
		}
		write(dirCache, "dirquery", rows);
	}

	/** Keeps the cloud's package answers for the next queries. */
	public void updatePackageCache(LinkedList items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		ContentValues[] rows = new ContentValues[items.size()];
		int n = 0;
		long now = System.currentTimeMillis();
		for (Object obj : items) {
			QueryResult qr = (QueryResult) obj;
			LinkedList dirs = new LinkedList();
			// Only folder names are kept, joined by commas, so a cached answer rebuilds the same
			// items through split and applyPackage. The search spec and its items must be set.
			for (Object info : qr.searchSpec.items) {
				dirs.add(((com.alterel.cleancloud.CleanInfo) info).name);
			}
			ContentValues values = new ContentValues();
			values.put("pkgid", Long.valueOf(keyOf(((PackageDigest) qr.tag).name)));
			values.put("time", now);
			values.put("dirs", join(dirs));
			rows[n++] = values;
		}
		write(pkgCache, "pkgquery", rows);
	}

	private static String keyOf(String hex) {
		// The hex hash becomes bytes, then a long through DigestUtils.toLong, and the decimal text
		// of that long is the row key.
		return String.valueOf(DigestUtils.toLong(ByteUtils.hexToBytes(hex)));
	}

	/**
	 * The key's row in the bundled database, else in the cache of the cloud's answers (the query's
	 * %s takes the cache's extra time column); null when neither could be read.
	 */
	private String[] lookupLocal(ResidualDatabase cache, String sql, String key) {
		// The bundled table has no time column, so %s becomes empty. The cache query adds time as
		// the last column, which lookup drops after checking its age.
		String[] row = lookup(highFreqDb, String.format(sql, ""), key, false);
		if (row == null || row.length == 0) {
			String[] cached = lookup(cache, String.format(sql, ", time"), key, true);
			// The cache result is used when the cache was read or the bundled database was not. If
			// the cache was unreadable after an empty bundled lookup, the empty array is kept, so
			// the caller still counts the lookup as read.
			row = cached != null || row == null ? cached : row;
		}
		return row;
	}

	/**
	 * The row's columns; an empty array when the database holds no row (or an expired one), null
	 * when it could not be read.
	 */
	private static String[] lookup(AbstractDatabaseManager db, String sql, String key, boolean expires) {
		DatabaseSession session = db.acquireSession();
		if (session == null || session.database == null) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = session.database.rawQuery(sql, new String[] {key});
			if (!cursor.moveToFirst()) {
				return new String[0];
			}
			// With expires set, the last column is the time. For select pkgs, name, type, time
			// there are four columns: the row gets three and the time is read from index 3.
			int n = expires ? cursor.getColumnCount() - 1 : cursor.getColumnCount();
			if (expires && System.currentTimeMillis() - cursor.getLong(n) >= CACHE_EXPIRE_MILLIS) {
				return new String[0];
			}
			String[] row = new String[n];
			for (int i = 0; i < n; i++) {
				row[i] = cursor.getString(i);
			}
			return row;
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// The session is returned in every case, after the cursor is closed.
			db.release(session);
		}
	}

	private void write(ResidualDatabase db, String table, ContentValues[] rows) {
		DatabaseSession session = db.acquireSession();
		if (session == null || session.database == null) {
			return;
		}
		try {
			session.database.beginTransaction();
			try {
				for (ContentValues values : rows) {
					// CONFLICT_REPLACE, together with the unique indexes on dirid and pkgid,
					// overwrites the earlier answer for a key, so its time starts again.
					session.database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
				session.database.setTransactionSuccessful();
				// updated turns true only when every insert ran without throwing. An exception
				// skips both this and setTransactionSuccessful, so endTransaction rolls the
				// inserts back.
				updated = true;
			} finally {
				session.database.endTransaction();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.release(session);
		}
	}

	/**
	 * Null or empty text gives an empty list, which queryFiles turns into result 1 through
	 * applyDir.
	 */
	private static LinkedList split(String list) {
		LinkedList items = new LinkedList();
		if (!TextUtils.isEmpty(list)) {
			for (String s : Arrays.asList(list.split(","))) {
				if (s.trim().length() > 0) {
					items.add(s.trim());
				}
			}
		}
		return items;
	}

	private static String join(Collection items) {
		// A null collection is stored as empty text, which split reads back as no items.
		return items == null ? "" : TextUtils.join(",", items);
	}
}
