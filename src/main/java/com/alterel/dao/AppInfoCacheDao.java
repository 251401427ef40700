/*
 * Caches per-package info (version, a type flag and a minute-resolution record time) in the
 * app_info_cache table, reached through the provider from getProvider rather than a direct
 * database handle. Reads build AppInfoCacheEntry objects, and writes try an update on the package
 * name and insert when nothing was updated. The read and write methods catch and print their
 * exceptions instead of throwing, and return early with null or no effect when no provider is
 * available.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.util.AppInfoCacheEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供 应用程序 状态辅助DAO
 *
 */
public class AppInfoCacheDao extends BaseDao {

    public AppInfoCacheDao(Context context) {
        super(context, "app_info_cache");
    }

    /**
     * Uses IF NOT EXISTS, so running it again on an existing database leaves the table and its
     * rows untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer buff = new StringBuffer();
        buff.append("CREATE TABLE IF NOT EXISTS ")
                .append("app_info_cache")
                .append("(")
                .append("pkg_name TEXT PRIMARY KEY,")
                .append("pkg_version INTEGER,")
                .append("type_flag SMALLINT,")
                .append("rec_time INTEGER")
                .append(")");

        db.execSQL(buff.toString());
    }

    /**
     * Only reruns onCreate: the table is created when missing and existing rows survive any
     * version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    // pkg_name,pkg_version,type_flag,rec_time
    public List loadAll() {
        // Returns null rather than an empty list when no provider exists or no usable row is read,
        // so callers must check for null.
        List entries = null;

        ProviderAccess provider = getProvider();
        if (null == provider) {
            return entries;
        }

        Cursor cursor = null;
        try {
            entries = new ArrayList();
            cursor = provider.query("app_info_cache", new String[] { "pkg_name",
                    "pkg_version", "type_flag", "rec_time" }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Read all rows and return them..
                do {
                    String pkgName = cursor.getString(0);
                    if (TextUtils.isEmpty(pkgName)) {
                        // Rows with an empty package name are skipped; continue in a do-while
                        // jumps to the moveToNext condition, so the loop still advances.
                        continue;
                    }
                    int version = cursor.getInt(1);
                    short type_flag = cursor.getShort(2);
                    int recordTime = cursor.getInt(3);
                    AppInfoCacheEntry info = new AppInfoCacheEntry(pkgName, version, type_flag, recordTime);
                    entries.add(info);
                } while(cursor.moveToNext());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } catch (Error e3) {
                    e3.printStackTrace();
                }
            }
        }

        // entries is non-null here because it is assigned before the first call that can throw;
        // rows read before a failure are still returned.
        if (entries.isEmpty()) {
            entries = null;
        }
        return entries;
    }

    /**
     * Returns the first matching row as an entry, or null when the provider is missing, no row
     * matches or the query fails; pkgName goes into the entry as passed, not read back.
     */
    public AppInfoCacheEntry getInfo(String pkgName) {
        AppInfoCacheEntry info = null;
        ProviderAccess provider = getProvider();
        if (null == provider) {
            return info;
        }
        Cursor cursor = null;
        try {
            cursor = provider.query("app_info_cache", new String[] {
                    "pkg_version", "type_flag", "rec_time" }, "pkg_name=?",
                    new String[] { pkgName }, null);

            if (null != cursor && cursor.moveToFirst()) {
                int version = cursor.getInt(0);
                short type_flag = cursor.getShort(1);
                int recordTime = cursor.getInt(2);
                info = new AppInfoCacheEntry(pkgName, version, type_flag, recordTime);
            }else {
                info = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
            info = null;
        }finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } catch (Error e3) {
                    e3.printStackTrace();
                }
            }
        }

        return info;
    }

    /**
     * Writes type_flag 0, apart from the 1 and 2 of saveInfoWithFlag. rec_time is whole minutes:
     * 1,700,000,000,000 ms becomes 1,700,000,000 s and then 28,333,333 minutes, small enough for
     * the getInt reads.
     */
    public void saveInfo(String pkgName, int version) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        ProviderAccess provider = getProvider();
        if (null == provider) {
            return ;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("pkg_name", pkgName);
            values.put("pkg_version", version);
            values.put("type_flag", (short)0);
            // 将当前时间转化为精确到“分”的Unix时间戳
            values.put("rec_time", System.currentTimeMillis() / 1000/ 60);

            // SQLite column names are case-insensitive, so PKG_NAME matches pkg_name. An affected
            // count of 0 (no row) or -1 (ProviderAccess failure) both lead to an insert.
            int affected = provider.update("app_info_cache", values,
                    "PKG_NAME = ?", new String[]{ pkgName });
            if (affected <= 0) {
                provider.insert("app_info_cache", null, values);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveInfoWithFlag(String pkgName, int version, boolean isSystem) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        ProviderAccess provider = getProvider();
        if (null == provider) {
            return ;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("pkg_name", pkgName);
            values.put("pkg_version", version);
            // 1 marks a system package and 2 any other one.
            values.put("type_flag", isSystem ? (short)1 : (short)2);
            // 将当前时间转化为精确到“分”的Unix时间戳
            values.put("rec_time", System.currentTimeMillis() / 1000/ 60);

            int affected = provider.update("app_info_cache", values,
                    "PKG_NAME = ?", new String[]{ pkgName });
            if (affected <= 0) {
                provider.insert("app_info_cache", null, values);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row for the package; an empty name or missing provider makes it a no-op, and
     * failures are only printed.
     */
    public void remove(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return ;
        }
        ProviderAccess provider = getProvider();
        if (null == provider) {
            return ;
        }

        try {
            provider.delete("app_info_cache", "PKG_NAME = ?", new String[] { pkgName });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
