package com.alterel.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alterel.autostarts.data.AutoStartRulesStorage;
import com.alterel.cleancloud.BulkInsertResult;
import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CleanCloudProvider;
import com.alterel.cleancloud.DeleteResult;
import com.alterel.cleancloud.InsertResult;
import com.alterel.cleancloud.CursorQueryResult;
import com.alterel.cleancloud.TypeResult;
import com.alterel.cleancloud.UpdateResult;
import com.alterel.dao.BaseDao;
import com.alterel.func.cache.CpuOptionHistoryCache;
import com.alterel.func.cache.DiskCache;
import com.alterel.func.cache.GameDataCache;
import com.alterel.func.cache.MultiUnusedCache;
import com.conflit.check.CmDumpConfig;

import java.util.List;
import java.util.Map;

/**
 * Datebase content provider
 * the first path segment picks the database, the last path segment names the table
 * 
 * @see #COMMON_URI
 * 
 */
public class DatebaseProvider extends ContentProvider {

	private static final String authority = "com.alterel.provider.database" + CmDumpConfig.getLiteSuffix();

	/**
	 * com.alterel.dao.BaseDao
	 */
	public static final String COMMON_URI = "content://" + authority
			+ "/common";
	/**
	 * func.cache.DiskCache
	 */
	public static final String DISK_CACHE_URI = "content://" + authority
			+ "/diskcache";
	/**
	 * func.cache.GameDataCache
	 */
	public static final String GAME_CACHE_URI = "content://" + authority
			+ "/gamecache";
	/**
	 * func.cache.CpuOptionHistoryCache
	 */
	public static final String CPU_OPT_CACHE_URI = "content://" + authority
			+ "/cpuoptcache";
	/**
	 * com.alterel.autostarts.data.AutoStartRulesStorage
	 */
	public static final String AUTOSTART_URI = "content://" + authority
			+ "/autostart";
	/**
	 * func.cache.MultiUnusedCache
	 */
	public static final String MULTI_UNUSED_URI = "content://" + authority
			+ "/multiunused";

	/**
	 * Maps each full request Uri, table included, to its DatabaseEntry, so later calls skip
	 * parsing the path.
	 */
	private Map uriCache = new util.collection.AppInfoMap();

	/**
	 * Each database handle is opened on first use and then reused for the life of this provider
	 * instance.
	 */
	private SQLiteDatabase commonDb = null;
	private SQLiteDatabase diskCacheDb = null;
	private SQLiteDatabase gameCacheDb = null;
	private SQLiteDatabase autostartDb = null;
	private CleanCloudProvider cleanCloud = null;
	private SQLiteDatabase cpuOptDb = null;
	private SQLiteDatabase multiUnusedDb = null;

	private String getLastSegment(Uri uri) {
		return uri.getLastPathSegment();
	}

	/**
	 * Serialised both on the provider and on the cache map, so two first callers cannot open the
	 * same database twice.
	 */
	private synchronized DatabaseEntry resolveTarget(Uri uri) {
		synchronized (uriCache) {
			DatabaseEntry entry = null;
			if (uriCache.containsKey(uri))
				entry = (DatabaseEntry) uriCache.get(uri);
			else {
				List<String> pathSegments = uri.getPathSegments();
				if (pathSegments.size() != 2) {
					throw new RuntimeException("uri error");
				}

				if (pathSegments.get(0).equals("common")) {
					if (commonDb == null)
						commonDb = BaseDao.openWritableDatabase(getContext());
					entry = new DatabaseEntry(this, commonDb, false);
					uriCache.put(uri, entry);
				} else if (pathSegments.get(0).equals("diskcache")) {
					if (diskCacheDb == null)
						diskCacheDb = DiskCache.getInstance().getWritableDb();
					entry = new DatabaseEntry(this, diskCacheDb, false);
					uriCache.put(uri, entry);
				} else if (pathSegments.get(0).equals("gamecache")) {
					if (gameCacheDb == null)
						gameCacheDb = GameDataCache.getInstance().getDatabase();
					entry = new DatabaseEntry(this, gameCacheDb, false);
					uriCache.put(uri, entry);
				} else if (pathSegments.get(0).equals("autostart")) {
					if (autostartDb == null)
						autostartDb = AutoStartRulesStorage.getInstance()
								.getDatabase();
					// The boolean is the entry's notifyChanges flag: true here and for cpuoptcache
					// and multiunused, false for common, diskcache and gamecache.
					entry = new DatabaseEntry(this, autostartDb, true);
					uriCache.put(uri, entry);
				} else if (pathSegments.get(0).equals("cpuoptcache")) {
					if (cpuOptDb == null)
						cpuOptDb = CpuOptionHistoryCache.getInstance()
								.getWritableDb();
					entry = new DatabaseEntry(this, cpuOptDb, true);
					uriCache.put(uri, entry);
				} else if (pathSegments.get(0).equals("multiunused")) {
					if (multiUnusedDb == null)
						multiUnusedDb = MultiUnusedCache.getInstance()
								.getWritableDb();
					entry = new DatabaseEntry(this, multiUnusedDb, true);
					uriCache.put(uri, entry);					
				} else {
					throw new RuntimeException("uri error");
				}
			}
			return entry;
		}
	}

	@Override
	public boolean onCreate() {
		// Every operation checks this for null and, when it is null, uses only the local
		// databases.
		cleanCloud = CleanCloud.getClient(this.getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A cloud result counts only when it is non-null and marked success; otherwise the local
		// table is queried with no grouping or having clause.
		if (cleanCloud != null) {
			CursorQueryResult result = cleanCloud.query(uri, projection, selection,
					selectionArgs, sortOrder);
			if (result != null && result.success)
				return result.cursor;
		}

		DatabaseEntry entry = resolveTarget(uri);
		ensureOpen(entry);
		String tableName = getLastSegment(uri);
		return entry.database.query(tableName, projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		if (cleanCloud != null) {
			TypeResult result = cleanCloud.getType(uri);
			if (result != null && result.success)
				return result.type;
		}
		// There are no local MIME types, so any Uri the cloud client does not answer gets null.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (cleanCloud != null) {
			InsertResult result = cleanCloud.insert(uri, values);
			if (result != null && result.success)
				return result.uri;
		}

		DatabaseEntry entry = resolveTarget(uri);
		ensureOpen(entry);
		String tableName = getLastSegment(uri);
		long result = entry.database.insert(tableName, null, values);
		// SQLite insert returns -1 on failure. A positive row id counts as success, and the
		// request Uri itself is returned, not a per-row Uri.
		if (result > 0) {
			if (entry.notifyChanges) {
				notifyUriChanged(uri);
			}
			return uri;
		} else
			return null;
	}

	private void notifyUriChanged(Uri uri) {
		Context ctx = getContext();
		// A missing context or resolver silently skips the notification.
		if (ctx == null)
			return;
		ContentResolver resolver = ctx.getContentResolver();
		if (resolver == null)
			return;
		resolver.notifyChange(uri, null);
	}

	private void ensureOpen(DatabaseEntry entry) {
		// Raised when a database getter returned null, so the caller gets a clear exception
		// instead of a NullPointerException deeper inside the query.
		if (entry == null || entry.database == null) {
			throw new RuntimeException("database open failed");
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (cleanCloud != null) {
			DeleteResult result = cleanCloud
					.delete(uri, selection, selectionArgs);
			if (result != null && result.success)
				return result.count;
		}

		DatabaseEntry entry = resolveTarget(uri);
		ensureOpen(entry);
		String tableName = getLastSegment(uri);
		int result = entry.database.delete(tableName, selection, selectionArgs);
		// Observers are notified only when at least one row was actually removed and the entry
		// asks for notification.
		if (result > 0) {
			if (entry.notifyChanges) {
				notifyUriChanged(uri);
			}
		}

		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if (cleanCloud != null) {
			UpdateResult result = cleanCloud.update(uri, values, selection,
					selectionArgs);
			if (result != null && result.success)
				return result.count;
		}

		DatabaseEntry entry = resolveTarget(uri);
		ensureOpen(entry);
		String tableName = getLastSegment(uri);
		int result = entry.database.update(tableName, values, selection,
				selectionArgs);
		if (result > 0) {
			if (entry.notifyChanges) {
				notifyUriChanged(uri);
			}
		}

		return result;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		if (cleanCloud != null) {
			BulkInsertResult result = cleanCloud.bulkInsert(uri, values);
			if (result != null && result.success)
				return result.count;
		}

		// The ContentProvider default calls insert once per row, so each row again tries the cloud
		// client before the local table.
		return super.bulkInsert(uri, values);
	}

}
