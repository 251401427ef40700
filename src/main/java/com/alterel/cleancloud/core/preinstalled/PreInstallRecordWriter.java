/*
 * writeBaseInfo and writeTextInfo turn entries into ContentValues rows. write inserts them all in
 * one transaction on a session from PreInstallDbConfig, replacing rows with the same key, and
 * releases the session afterwards. The constructor keeps only the database config, not the context
 * or the cloud config.
 */
package com.alterel.cleancloud.core.preinstalled;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanEntry;
import com.alterel.cleancloud.CleanStats;
import com.alterel.cleancloud.AppTextInfo;
import com.alterel.cleancloud.core.base.DatabaseSession;

import java.util.Collection;

/**
 * Writes the cloud answers of preinstalled apps into the local cache: the baseinfo and textinfo
 * rows that PreinstallQuery reads back by package name.
 */
class PreInstallRecordWriter {

    private final PreInstallDbConfig db;

    PreInstallRecordWriter(Context context, CleanCloudConfig config, PreInstallDbConfig db) {
        this.db = db;
    }

    /**
     * An entry without stats (an empty answer) is kept as a row of -1s, which queryBaseInfo
     * reads back as kind 2.
     */
    public boolean writeBaseInfo(Collection infos, long time) {
        // The array is sized for every entry, but skipped entries leave null slots at the end. n
        // counts the filled rows, and only those are written.
        ContentValues[] rows = new ContentValues[infos.size()];
        int n = 0;
        for (CleanEntry entry : (Collection<CleanEntry>) infos) {
            String pkgName = pkgName(entry);
            // Entries without a PreInstallKey in extra, or without a detail, are skipped.
            if (pkgName == null || entry.detail == null) {
                continue;
            }
            CleanStats stats = entry.detail.stats;
            ContentValues values = new ContentValues();
            values.put("pkgName", pkgName);
            // With stats present, count, errorCode, durationMs and retries fill the integer
            // columns, and the two flags become 1 or 0. Without stats, the integers are -1, the
            // flags 0 and the country null.
            values.put("brandtypeid", stats == null ? -1 : stats.count);
            values.put("apptypeid", stats == null ? -1 : stats.errorCode);
            values.put("isstop", stats != null && stats.isSuccess ? 1 : 0);
            values.put("recommendtype", stats == null ? -1 : stats.durationMs);
            values.put("isdeskicon", stats != null && stats.isCached ? 1 : 0);
            values.put("stoprate", stats == null ? -1 : stats.retries);
            values.put("recommendcountry", stats == null ? null : stats.message);
            values.put("time", time);
            rows[n++] = values;
        }
        return write("baseinfo", rows, n);
    }

    public boolean writeTextInfo(Collection infos, long time, String lang) {
        ContentValues[] rows = new ContentValues[infos.size()];
        int n = 0;
        for (CleanEntry entry : (Collection<CleanEntry>) infos) {
            String pkgName = pkgName(entry);
            // Only entries carrying text info are written, all under the one lang given, so each
            // call stores a single language.
            if (pkgName == null || entry.detail == null || entry.detail.info == null) {
                continue;
            }
            AppTextInfo info = entry.detail.info;
            ContentValues values = new ContentValues();
            values.put("pkgName", pkgName);
            values.put("lang", lang);
            values.put("brandname", info.brandName);
            values.put("appdesc", info.description);
            values.put("stopriskinfo", info.stopRiskInfo);
            values.put("recommendreason", info.recommendReason);
            values.put("time", time);
            rows[n++] = values;
        }
        return write("textinfo", rows, n);
    }

    private static String pkgName(CleanEntry entry) {
        return entry.extra instanceof PreInstallKey ? ((PreInstallKey) entry.extra).pkgName : null;
    }

    private boolean write(String table, ContentValues[] rows, int count) {
        // A batch with no writable rows counts as failure.
        if (count == 0) {
            return false;
        }
        DatabaseSession session = db.acquireSession();
        if (session == null || session.database == null) {
            return false;
        }
        try {
            // All rows commit together. If an insert throws, endTransaction runs without success
            // set and rolls the batch back, and the SQLiteException is printed and gives false.
            session.database.beginTransaction();
            try {
                for (int i = 0; i < count; i++) {
                    // CONFLICT_REPLACE, together with the unique pkgName (and lang) indexes,
                    // replaces an existing row for the same package.
                    session.database.insertWithOnConflict(table, null, rows[i], SQLiteDatabase.CONFLICT_REPLACE);
                }
                session.database.setTransactionSuccessful();
            } finally {
                session.database.endTransaction();
            }
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The session goes back to the config on every path, including failure.
            db.release(session);
        }
    }
}
