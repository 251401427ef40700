/*
 * Stores per-package app-open statistics (package name, total open time, open count, last open
 * time) in one SQLite table and reads them back. Writes go through saveAppInfo as an
 * update-then-insert keyed by package name. Reads query through the provider from getProvider and
 * turn each row into an AppInfo. onCreate and onUpgrade keep the schema: an upgrade drops the
 * table only when it lacks the last-open-time column, then recreates it. The read methods close
 * their cursor on every path and report exceptions through ExceptionFilter, returning null or 0
 * instead of throwing.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import util.collection.AppInfoMap;

import com.alterel.model.AppInfo;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.ExceptionFilter;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetectAppOpenDaoImpl extends ProcessModelBaseDAO
{
	public DetectAppOpenDaoImpl(Context context)
	{
		super(context, TABLE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// IF NOT EXISTS lets onUpgrade call this after a check that kept the old table, without
		// failing on the existing one.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id integer primary key autoincrement, " + FIELD_PACKAGENAME
				+ " string, " + FIELD_TOTAL_OPEN_TIME + " long, " + FIELD_TOTAL_OPEN_COUNT + " int, "
				+ FIELD_LAST_OPEN_TIME + " long)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

		// The current time is stored as the last detect time on every upgrade, before the schema
		// check, so it is recorded even when the table is kept.
		AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setLastDetectTime(System.currentTimeMillis());

		boolean shouldDeleteExistingTable = isTableOutdated(db);
		// Only an old layout is dropped. A table that already has last_open_time keeps its rows,
		// and the onCreate call below then changes nothing.
		if (shouldDeleteExistingTable)
		{
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		}
		onCreate(db);
	}

	private boolean isTableOutdated(SQLiteDatabase db)
	{
		if (db == null)
		{
			return false;
		}

		boolean shouldDeleteExistingTable = false;// 所有表结构有修改时删除重建
		Cursor cursor = null;

		try
		{
			// LIMIT 0, 1 fetches at most one row, but the cursor knows its column names even for
			// an empty table, which is all this check needs. If the table does not exist, rawQuery
			// throws SQLException, the flag stays false, and onUpgrade simply creates the table.
			cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " LIMIT 0, 1", null);

			if (cursor != null)
			{
				// 有last_open_time字段说明是新表结构
				shouldDeleteExistingTable = cursor.getColumnIndex(FIELD_LAST_OPEN_TIME) == -1;
			}

		}
		catch (SQLException e)
		{

		}
		finally
		{
			if (cursor != null)
			{
				try
				{
					cursor.close();
				}
				catch (Exception ignored)
				{
					ignored.printStackTrace();
				}
				catch (Error ignored)
				{
					ignored.printStackTrace();
				}
			}
		}
		return shouldDeleteExistingTable;
	}

	public long saveAppInfo(AppInfo appInfo)
	{
		long insertResult = -1;
		ProviderAccess provider = getProvider();
		try
		{
			ContentValues values = new ContentValues();
			values.put(FIELD_PACKAGENAME, appInfo.getPackageName());
			values.put(FIELD_LAST_OPEN_TIME, appInfo.getLastOpenTime());
			values.put(FIELD_TOTAL_OPEN_COUNT, appInfo.getTotalOpenCount());
			values.put(FIELD_TOTAL_OPEN_TIME, appInfo.getTotalOpenTime());

			// Update runs first and returns the number of changed rows, so 0 means the package has
			// no row yet and an insert follows. Example: a package seen for the first time gets 0
			// from update, then insert returns the new row id. A known package returns 1 and no
			// insert happens. Any exception makes the result -1.
			insertResult = provider.update(TABLE_NAME, values, FIELD_PACKAGENAME + " = ?", new String[] { appInfo.getPackageName() });
			if (insertResult == 0)
				insertResult = provider.insert(TABLE_NAME, null, values);
		}
		catch (Exception e)
		{
			ExceptionFilter.report(0);
			insertResult = -1;
		}
		return insertResult;
	}

	public AppInfo getAppInfo(String packageName)
	{
		AppInfo appInfo = null;
		Cursor cursor = null;
		ProviderAccess provider = getProvider();
		try
		{
			// Only the two totals are selected, so the returned AppInfo has no package name or
			// last open time. Each matching row replaces appInfo, so the last row the cursor
			// yields is returned. The result is null when nothing matches or on error.
			cursor = provider.queryOrdered(TABLE_NAME, new String[] { FIELD_TOTAL_OPEN_TIME, FIELD_TOTAL_OPEN_COUNT }, FIELD_PACKAGENAME + " = ?",
					new String[] { packageName }, null, null, null);
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					long totalOpenTime = cursor.getLong(0);
					int totalOpenCount = cursor.getInt(1);
					appInfo = new AppInfo();
					appInfo.setTotalOpenCount(totalOpenCount);
					appInfo.setTotalOpenTime(totalOpenTime);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			ExceptionFilter.report(0);
			return null;
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return appInfo;
	}

	public long getLastOpenTime(String packageName)
	{
		long lastOpenTime = 0;
		Cursor cursor = null;
		ProviderAccess provider = getProvider();
		try
		{
			cursor = provider.queryOrdered(TABLE_NAME, new String[] { FIELD_LAST_OPEN_TIME }, FIELD_PACKAGENAME + " = ?",
					new String[] { packageName }, null, null, null);
			// 0 is returned both when no row exists and on error, so callers cannot tell these
			// cases apart from a stored 0.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
			{
				lastOpenTime = cursor.getLong(0);
			}
		}
		catch (Exception e)
		{
			ExceptionFilter.report(0);
			return 0;
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return lastOpenTime;
	}

	/**
	 * 取appqn集合 appqn包含有(packagename,最后打开时间,总打开时间，总打开次数)
	 * 
	 * @param baseTime
	 *            指定取定上次搜集到当前时间内的数据
	 * @param count
	 *            指定需要数据条数
	 * 
	 */
	public List getRecentApps(long baseTime, int count)
	{
		Cursor cursor = null;
		ProviderAccess provider = getProvider();
		List cleanappQNs = new ArrayList();
		try
		{
			// Rows must be strictly newer than baseTime and must not belong to this application's
			// own package; they arrive newest first. baseTime is bound as text, so the comparison
			// relies on SQLite's type affinity for last_open_time.
			cursor = provider.queryOrdered(TABLE_NAME, new String[] { FIELD_PACKAGENAME, FIELD_TOTAL_OPEN_TIME, FIELD_TOTAL_OPEN_COUNT,
					FIELD_LAST_OPEN_TIME }, FIELD_LAST_OPEN_TIME + " > ? and " + FIELD_PACKAGENAME + " != ?", new String[] { baseTime + "",
					MoSecurityApplication.getInstance().getPackageName() }, null, null, FIELD_LAST_OPEN_TIME+" desc");

			if (cursor != null && cursor.moveToFirst())
			{
				int index = 0;
				do
				{
					// A count of 0 or less means no limit. Otherwise reading stops after count
					// rows; for example, count 3 with 5 matches yields the 3 most recent.
					if (count > 0 && (index >= count))
					{
						break;
					}
					String packageName = cursor.getString(cursor.getColumnIndex(FIELD_PACKAGENAME));
					long totalOpenTime = cursor.getLong(cursor.getColumnIndex(FIELD_TOTAL_OPEN_TIME));
					int totalOpenCount = cursor.getInt(cursor.getColumnIndex(FIELD_TOTAL_OPEN_COUNT));
					long lastOpenTime = cursor.getLong(cursor.getColumnIndex(FIELD_LAST_OPEN_TIME));
					AppInfo appInfo = new AppInfo();
					appInfo.setPackageName(packageName);
					appInfo.setTotalOpenTime(totalOpenTime);
					appInfo.setTotalOpenCount(totalOpenCount);
					appInfo.setLastOpenTime(lastOpenTime);
					cleanappQNs.add(appInfo);
					index++;
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			ExceptionFilter.report(0);
			// null signals a failure, while an empty list means nothing matched.
			return null;
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return cleanappQNs;
	}

	public Map getAllAppInfos()
	{
		Cursor cursor = null;
		Map<String, AppInfo> map = new AppInfoMap();
		ProviderAccess provider = getProvider();
		try
		{
			cursor = provider.queryOrdered(TABLE_NAME, new String[] { FIELD_PACKAGENAME, FIELD_TOTAL_OPEN_TIME, FIELD_TOTAL_OPEN_COUNT,
					FIELD_LAST_OPEN_TIME }, null, null, null, null, null);
			AppInfo appInfo = null;
			String packageName = null;
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					packageName = cursor.getString(cursor.getColumnIndex(FIELD_PACKAGENAME));
					long totalOpenTime = cursor.getLong(cursor.getColumnIndex(FIELD_TOTAL_OPEN_TIME));
					int totalOpenCount = cursor.getInt(cursor.getColumnIndex(FIELD_TOTAL_OPEN_COUNT));
					long lastOpenTime = cursor.getLong(cursor.getColumnIndex(FIELD_LAST_OPEN_TIME));
					appInfo = new AppInfo();
					appInfo.setPackageName(packageName);
					appInfo.setTotalOpenTime(totalOpenTime);
					appInfo.setTotalOpenCount(totalOpenCount);
					appInfo.setLastOpenTime(lastOpenTime);
					// Rows are keyed by package name, so if the table holds one package twice, the
					// row read later overwrites the earlier one.
					map.put(packageName, appInfo);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			ExceptionFilter.report(0);
			// As in the other readers, a failure yields null rather than a partly filled map.
			return null;
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return map;
	}

	private static final String TABLE_NAME = "app_detect";
	private static final String FIELD_PACKAGENAME = "package_name";
	private static final String FIELD_TOTAL_OPEN_COUNT = "total_open_count";
	private static final String FIELD_TOTAL_OPEN_TIME = "total_open_time";
	private static final String FIELD_LAST_OPEN_TIME = "last_open_time";
}
