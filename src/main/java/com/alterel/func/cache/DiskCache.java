/*
 * Caches per-app size and usage data, plus cloud message counters, in a local SQLite database and
 * offers lookups, upserts, deletes and a summary of apps recommended for uninstall. DiskCache is
 * created eagerly as a singleton. Its constructor obtains the shared DatabaseHelper, while every
 * query and write goes through the ProviderAccess that getDao() creates on first use. Both save
 * methods first update by key and insert only when no row matched. DatabaseHelper builds the
 * appinfos table with a unique index on pn and creates the cloud message table; on a version
 * change it drops and recreates them, so cached rows do not survive an upgrade.
 */
package com.alterel.func.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import util.collection.AppInfoMap;
import com.alterel.common.CommonUtils;
import com.alterel.commonactivity.AppCleanSummary;
import com.alterel.dao.ProviderAccess;
import com.alterel.prefs.AppSettings;
import com.alterel.provider.DatebaseProvider;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import android.content.Context;
import com.alterel.cloudconfig.cloudmsg.CloudMsgTable;

/**
 * Process-wide singleton over the "appinfos" and "cloudmsg_count" tables. Reads and writes go
 * through a ProviderAccess bound to the disk-cache provider URI, not through dbHelper directly.
 */
public class DiskCache {
    /**
     * DatabaseHelper's CREATE and DROP statements and every query below all read this name, so the
     * schema and the queries must agree on it.
     */
    public static String appInfoTable = "appinfos";
    /**
     * This table is only dropped in onUpgrade; nothing here creates it or reads it.
     */
    public static String gpushTable = "gpush";

    /**
     * Built when the class loads, so the constructor's call to openHelper needs
     * MoSecurityApplication.getInstance() to be usable by then.
     */
    private static DiskCache instance = new DiskCache();
    /**
     * Stays null if openHelper caught an exception; only getWritableDb uses it.
     */
    private SQLiteOpenHelper dbHelper;
    /**
     * Created lazily in getDao and then reused by all reads and writes.
     */
    private ProviderAccess dao = null;

    /**
     * 需要查询的缓存表列清单
     */
    private static String appColumns[] = {"pn", "app_size", "app_data_size", "app_data_cache", "external_android_data_size", "remain_file_size", "unused_last"};

    /**
     * 获取底层数据库操作工具实例
     *
     * @return 底层数据库操作工具实例
     */
    public ProviderAccess getDao() {
        // The lock on this makes concurrent first callers share one ProviderAccess instead of each
        // building their own.
        synchronized (this) {
            if (dao == null) {
                dao = new ProviderAccess(MoSecurityApplication.getInstance(), Uri.parse(DatebaseProvider.DISK_CACHE_URI));
            }
        }

        return dao;
    }

    private DiskCache() {
        // The boolean result is ignored here, so a failed open leaves dbHelper null without any
        // signal to the caller.
        openHelper();
    }

    public static DiskCache getInstance() {
        return instance;
    }

    /**
     * 初始化数据库连接
     *
     * @return true表示初始化成功
     */
    public boolean openHelper() {
        boolean result = false;

        // Any exception is swallowed; false tells the caller that dbHelper was not assigned.
        try {
            dbHelper = DatabaseHelper.getInstance(MoSecurityApplication.getInstance());
            result = true;
        } catch (Exception e) {
        }

        return result;
    }

    public SQLiteDatabase getWritableDb() {
        // The process check runs before the database is opened, on every call.
        ProcessRole.checkServiceProcess();

        return dbHelper.getWritableDatabase();
    }

    public AppCleanSummary getUnusedSummary() {
        AppCleanSummary result = null;
        String totalPn = null;

        // The value returned by visibleItemCount() is used as a millisecond timestamp of the last
        // time the summary was shown.
        long lastShowTime = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).visibleItemCount();
        // 15 * 24 * 3600 * 1000 = 1,296,000,000, which still fits in an int, so the int product
        // does not overflow before it is compared with the long difference.
        if (System.currentTimeMillis() - lastShowTime >= 15 * 24 * 3600 * 1000) { // 15天
            HashMap<String, ContentValues> unusedAppInfos = getRecommendedAppInfos();
            if (!unusedAppInfos.isEmpty()) {
                long totalSize = 0;
                int totalCount = unusedAppInfos.size();
                for (Map.Entry<String, ContentValues> entry : unusedAppInfos.entrySet()) {
                    ContentValues value = entry.getValue();
                    // Only the first entry's pn is kept, and HashMap iteration order is
                    // unspecified, so the labelled app is any one of the recommended apps.
                    if (totalPn == null) {
                        totalPn = value.getAsString("pn");
                    }
                    // For example, two apps with summed sizes of 10 MB and 5 MB give totalCount 2
                    // and totalSize 15 MB.
                    totalSize += value.getAsLong("size");
                }
                String label = CommonUtils.getAppLabel(MoSecurityApplication.getInstance(), totalPn);
                result = new AppCleanSummary(totalPn, label, totalCount, totalSize);
            }
        }

        return result;
    }

    /**
     * Returns 0 for a null or empty list, -1 if no accessor is available or any row fails, and
     * otherwise the list size.
     */
    public long saveAppInfos(List appInfos) {
        if (appInfos == null || appInfos.size() <= 0) {
            return 0;
        }

        long result = 0;

        ProviderAccess dbAccessor = getDao();
        if (dbAccessor == null) {
            return -1;
        }

        // The count is set before the loop, so a failure partway through still becomes -1 even
        // though earlier rows were already written.
        result = appInfos.size();
        // One timestamp is shared by the whole batch, so every row saved in this call gets the
        // same mtime.
        long modifyTime = System.currentTimeMillis();
        try {
            Iterator i = appInfos.iterator();
            while (i.hasNext()) {
                UninstallAppInfo info = (UninstallAppInfo) i.next();
                ContentValues cv = info.toContentValues();
                cv.put("mtime", modifyTime);
                String whereClause = "pn = ?";
                String selectionArgs[] = {info.getPackageName()};
                // Update-then-insert acts as an upsert keyed by pn; the unique index on pn keeps
                // it at one row per package.
                long recordNumbers = dbAccessor.update(appInfoTable, cv, whereClause, selectionArgs);
                if (recordNumbers == 0) {
                    dbAccessor.insert(appInfoTable, null, cv);
                }
            }
        } catch (Exception e) {
            result = -1;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取缓存中的信息
     *
     * @param overtime 读取缓存时指定的最大超时时间
     * @return Map类型的缓存数据，为空表示缓存没有符合要求的数据。
     */
    public Map getExpiredAppInfos(long overtime) {
        Map result = new HashMap();

        Cursor cursor = null;
        ProviderAccess dbAccessor = getDao();

        try {
            // Builds a filter like "10000 - mtime < 3000" (now = 10000, overtime = 3000), which
            // matches rows with mtime above 7000, that is, rows written within the last overtime
            // milliseconds. Locale.US keeps the digits ASCII for SQL.
            String modifyTime = String.format(Locale.US,"%d - %s < %d", System.currentTimeMillis(), "mtime", overtime);
            // A null projection returns all columns, which UninstallAppInfo.fromCursor reads.
            cursor = dbAccessor.queryOrdered(appInfoTable, null, modifyTime, null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                return result;
            }

            do {
                UninstallAppInfo appInfo = UninstallAppInfo.fromCursor(cursor);
                result.put(appInfo.getPackageName(), appInfo);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public HashMap getRecommendedAppInfos() {
        HashMap result = new HashMap();

        ProviderAccess dbAccessor = getDao();
        Cursor cursor = null;

        try {
            String where = "recommended_uninstall_status=?";
            // Only rows whose recommended_uninstall_status is 1 are returned.
            String params[] = {String.valueOf(1)};

            cursor = dbAccessor.queryOrdered(appInfoTable, appColumns, where, params, null, null, null);
            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                return result;
            }

            do {
                ContentValues cv = new ContentValues();

                String pn = cursor.getString(cursor.getColumnIndexOrThrow("pn"));
                // Example: app 100 + data 200 + cache 50 + external 0 + remains 30 gives size 380.
                // getColumnIndexOrThrow throws if a column is absent, and the catch below then
                // returns whatever was collected so far.
                long size = cursor.getLong(cursor.getColumnIndexOrThrow("app_size")) +
                        cursor.getLong(cursor.getColumnIndexOrThrow("app_data_size")) +
                        cursor.getLong(cursor.getColumnIndexOrThrow("app_data_cache")) +
                        cursor.getLong(cursor.getColumnIndexOrThrow("external_android_data_size")) +
                        cursor.getLong(cursor.getColumnIndexOrThrow("remain_file_size"));
                long unusedLast = cursor.getLong(cursor.getColumnIndexOrThrow("unused_last"));

                cv.put("pn", pn);
                cv.put("size", size);
                cv.put("unused_last", unusedLast);

                // The map is keyed by pn and holds only pn, size and unused_last, which
                // getUnusedSummary reads.
                result.put(pn, cv);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 根据包名获取对应的应用信息
     *
     * @param pn App包名
     * @return 对应的应用信息
     */
    public UninstallAppInfo getAppInfo(String pn) {
        Cursor cursor = null;
        UninstallAppInfo result = null;

        ProviderAccess dbAccessor = getDao();

        try {
            String where = "pn=?";
            String selectionArgs[] = {pn};
            // The unique index on pn means at most one row matches.
            cursor = dbAccessor.queryOrdered(appInfoTable, null, where, selectionArgs, null, null, null);
            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                return result;
            }

            result = UninstallAppInfo.fromCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Close failures are caught on their own so that they cannot escape the finally
                // block.
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 从缓存中根据包名获取对应的应用信息，并从缓存中清除对应的应用信息
     *
     * @param pn App包名
     * @return 对应的应用信息
     */
    public UninstallAppInfo takeAppInfo(String pn) {
        Cursor cursor = null;
        UninstallAppInfo result = null;

        try {
            ProviderAccess dbAccessor = getDao();

            // The row is read first and then deleted, so this works as a one-shot fetch from the
            // cache.
            cursor = dbAccessor.query(appInfoTable, null, "pn=?", new String[]{pn}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                result = UninstallAppInfo.fromCursor(cursor);
            }

            String where = "pn=?";
            String selectionArgs[] = {pn};
            // The delete runs whether or not a row was found; an exception thrown while reading
            // skips it and leaves the row in place.
            dbAccessor.delete(appInfoTable, where, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 重置缓存中记录的所有应用的data/cache文件大小
     *
     * @return 成功更新的记录条数，-1表示无法获取数据库访问对象
     */
    public int resetAppDataCache() {
        // Ends up as the number of rows the update changed, or -1 when no accessor is available.
        int result = 0;

        try {
            ProviderAccess dbAccessor = getDao();
            if (dbAccessor == null) {
                return -1;
            }

            ContentValues in = new ContentValues();
            in.put("app_data_cache", 0);

            // Only rows with a non-zero cache size are touched, so the returned count is the
            // number of rows that actually changed.
            String where = "app_data_cache > 0";
            result = dbAccessor.update(appInfoTable, in, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public UninstallAppInfo getAppInfoFromCache(String packageName) {
        // This goes through takeAppInfo, so reading an entry also removes it from the table.
        return DiskCache.getInstance().takeAppInfo(packageName);
    }

    /**
     * Returns null when there is no accessor, no rows or any error; otherwise returns a map from
     * cloudmsg_index to count.
     */
    public Map getCloudMsgCounts() {
        AppInfoMap result = null;

        try {
            ProviderAccess dbAccessor = getDao();
            if (dbAccessor == null) {
                return null;
            }

            Cursor cursor = dbAccessor.queryOrdered("cloudmsg_count", new String[]{"cloudmsg_index", "count"}, null, null, null, null, null);
            try {
                if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                    return null;
                }

                result = new AppInfoMap();
                do {
                    // Column indexes are checked on each row, and a row is skipped if either
                    // column is missing.
                    int i_index = cursor.getColumnIndex("cloudmsg_index");
                    int i_count = cursor.getColumnIndex("count");
                    if (i_index > -1 && i_count > -1) {
                        String index = cursor.getString(i_index);
                        int count = cursor.getInt(i_count);
                        result.put(index, count);
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
                // Any failure while reading discards the partial map, so callers get either all
                // rows or null.
                result = null;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns 0 both for empty input and after saving, and -1 only when no accessor is available.
     */
    public int saveCloudMsgCounts(Map data) {
        if (data == null || data.isEmpty()) {
            return 0;
        }

        ProviderAccess dbAccessor = getDao();
        if (dbAccessor == null) {
            return -1;
        }

        for (Iterator i = data.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            String index = (String) entry.getKey();
            // Values must be Integers; any other type throws from this cast, and nothing in this
            // method catches it.
            int count = (Integer) entry.getValue();

            ContentValues values = new ContentValues();
            values.put("cloudmsg_index", index);
            values.put("count", count);
            // Same upsert pattern as saveAppInfos, keyed by cloudmsg_index.
            long recordNumbers = dbAccessor.update("cloudmsg_count", values, "cloudmsg_index = ?", new String[]{index});
            if (recordNumbers == 0) {
                dbAccessor.insert("cloudmsg_count", null, values);
            }
        }

        return 0;
    }

    static class DatabaseHelper extends SQLiteOpenHelper {
        private static DatabaseHelper instance = null;

        /**
         * Synchronized so that concurrent first calls create only one helper, and so only one
         * database file handle is opened.
         */
        public static synchronized DatabaseHelper getInstance(Context context) {
            if (instance == null) {
                instance = new DatabaseHelper(context);
            }

            return instance;
        }

        public DatabaseHelper(Context context) {
            // Opens diskcache.db at version 19. Raising this number makes onUpgrade wipe and
            // rebuild the tables.
            super(context, "diskcache.db", null, 19);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + DiskCache.appInfoTable + "(_id INTEGER PRIMARY KEY," +
                    "pn TEXT," +
                    "app_name TEXT," +
                    "version_name TEXT," +
                    "version_code INTEGER," +
                    "remain_file_size INTEGER," +
                    "remain_file_junk_path TEXT," +
                    "rfss INTEGER," +
                    "rfps TEXT," +
                    "app_size INTEGER," +
                    "external_android_data_size INTEGER," +
                    "app_data_size INTEGER," +
                    "app_data_cache INTEGER," +
                    "install_date DATE," +
                    "install_time_str TEXT," +
                    "is_checked INTEGER," +
                    "is_location_auto INTEGER," +
                    "is_installation_sd INTEGER," +
                    "android_data_path TEXT," +
                    "external_android_data_path TEXT," +
                    "is_cm_moved INTEGER," +
                    "has_moved INTEGER," +
                    "flasgs INTEGER," +
                    "uninstallable_type INTEGER," +
                    "description TEXT," +
                    "obb_size INTEGER," +
                    "position INTEGER," +
                    "mtime INTEGER," +
                    "expired INTEGER DEFAULT 1," +
                    "dirty INTEGER," +
                    " unused INTEGER DEFAULT 1," +
                    " is_advanced_remain INTEGER DEFAULT 1," +
                    " unused_period INTEGER," +
                    "unused_last INTEGER DEFAULT 0," +
                    "is_auto_start INTEGER DEFAULT 0," +
                    "recommended_uninstall_status INTEGER DEFAULT 0," +
                    " first_checkout_time LONG DEFAULT 0);");
            // The unique index on pn is what lets saveAppInfos and getAppInfo treat pn as a key.
            db.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS idx_%s ON %s(pn);", DiskCache.appInfoTable, DiskCache.appInfoTable));

            // The cloud message table is created in the same database so that cloudmsg_count
            // queries go through the same provider.
            CloudMsgTable.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The tables and the index are dropped before onCreate runs again, because the schema
            // uses plain CREATE TABLE, which would fail if appinfos still existed.
            db.execSQL("DROP TABLE IF EXISTS " + DiskCache.appInfoTable);
            db.execSQL("DROP INDEX IF EXISTS idx_" + DiskCache.appInfoTable);
            db.execSQL("DROP TABLE IF EXISTS " + DiskCache.gpushTable);

            CloudMsgTable.dropTable(db);

            onCreate(db);
        }
    }
}
