/*
 * Answers preinstalled-app lookups from two SQLite stores and saves new results into one of them.
 * highFreqDb, opened under the file name PreinstallConfig picks, holds pkginfo rows keyed by a
 * numeric hash plus brandname, appdesc and stopriskinfo tables referenced by id; preinstallDb
 * holds baseinfo and textinfo rows keyed by package name, written through infoWriter by saveInfos.
 * queryPackageInfo runs stage 2 against highFreqDb and falls back to stage 3 against the saved
 * rows, filling the CleanEntry's detail.kind, stats, info, size and isSystem. currentLang steers
 * which text is saved and which is read back.
 */
package com.alterel.cleancloud.core.preinstalled;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanDetail;
import com.alterel.cleancloud.CleanEntry;
import com.alterel.cleancloud.AppTextInfo;
import com.alterel.cleancloud.CleanStats;
import com.alterel.cleancloud.core.base.CleanCloudReadOnlyHighFreqDB;
import com.alterel.cleancloud.core.base.DatabaseSession;
import com.alterel.cleancloud.core.util.LangUtils;

import java.util.Collection;

class PreinstallQuery {

    /**
     * Expiry windows for isExpired: kind 2 rows use the two-day window, every other kind the
     * one-week window, which setExpireDays can replace.
     */
    private long cacheExpireMillis = 7 * 24 * 3600 * 1000L; // one week
    private long shortCacheExpireMillis = 2 * 24 * 3600 * 1000L; // two days

    private PreInstallDbConfig preinstallDb = null;
    private CleanCloudReadOnlyHighFreqDB highFreqDb = null;
    /**
     * defaultLang is only read by queryTextInfo to build the fallback pattern; currentLang is set
     * through setCurrentLang and used by text saves and both text lookups.
     */
    private String defaultLang = "en";
    private String currentLang = "en";
    private CleanCloudConfig config = null;

    private PreInstallRecordWriter infoWriter = null;

    /**
     * The writer shares preinstallDb, so rows saved by saveInfos are the ones queryBaseInfo and
     * queryTextInfo read back.
     */
    public PreinstallQuery(Context context, CleanCloudConfig config) {
        this.config = config;
        preinstallDb = new PreInstallDbConfig(context, config);
        highFreqDb = new CleanCloudReadOnlyHighFreqDB(context, config, PreinstallConfig.getDbFileName(config));
        infoWriter = new PreInstallRecordWriter(context, config, preinstallDb);
        preinstallDb.setIdleTimerEnabled(true);
        highFreqDb.setIdleTimerEnabled(true);
    }

    public void setForceUpdate(boolean bForceUpdate) {

    }

    /**
     * Closes both stores; call it only after the last query or save, since every lookup acquires a
     * session from one of them.
     */
    public void release() {
        preinstallDb.close();
        highFreqDb.close();
    }

    /**
     * Null or empty input leaves currentLang unchanged and returns false; otherwise the normalized
     * code applies to later saves and lookups.
     */
    public boolean setCurrentLang(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return false;
        }
        currentLang = LangUtils.normalizeLang(lang);
        return true;
    }

    public boolean saveInfos(Collection infos, byte format) {
        if (infos == null || infos.isEmpty()) {
            return false;
        }

        // Base and text rows saved in one call share this timestamp; queryBaseInfo later reads the
        // base row's time for isExpired.
        long time = System.currentTimeMillis();
        // 1: 仅 baseinfo，2: 仅 textinfo，其他: 全部
        switch (format)
        {
            case 1:
                saveBaseInfos(infos, time);
                break;
            case 2:
                saveTextInfos(infos, time);
                break;
            default:
                saveBaseInfos(infos, time);
                saveTextInfos(infos, time);
                break;
        }

        // Returns true for any non-empty input, whatever the writer calls report.
        return true;
    }

    private boolean saveBaseInfos(Collection infos, long time) {
        if (infos == null || infos.size() <= 0) {
            return false;
        }

        return infoWriter.writeBaseInfo(infos, time);
    }

    private boolean saveTextInfos(Collection infos, long time) {
        if (infos == null || infos.size() <= 0) {
            return false;
        }

        // Text rows are tagged with currentLang, so call setCurrentLang before saving to store
        // them under the right language.
        return infoWriter.writeTextInfo(infos, time, currentLang);
    }

    /**
     * Precondition: entry.extra is a PreInstallKey and entry.detail is non-null, as both are
     * dereferenced unchecked. Returns false only when either name is empty, after marking size -1
     * and kind 0.
     */
    public boolean queryPackageInfo(CleanEntry entry) {
        boolean result = false;

        if (TextUtils.isEmpty(entry.packageName) || TextUtils.isEmpty(((PreInstallKey)entry.extra).pkgName)) {
            entry.size = -1;
            entry.detail.kind = 0;
        } else {

            //查询 pkginfo
            entry.count = 2;
            // Stage 2 reads pkginfo and the id tables in highFreqDb by keyHash; entry.count
            // records which stage is running.
            queryInfo(entry, 2);
            // Stage 3 runs when stage 2 found no row (kind 3), left kind at 0, or set isSystem, as
            // queryDetailInfo does when the text ids are empty and clearStopFlag does for listed
            // packages.
            if ((entry.isSystem) || (entry.detail.kind == 0) || (entry.detail.kind == 3)) {
                //  查询 baseinfo
                entry.count = 3;
                queryInfo(entry, 3);
            }
            // True even when neither stage found anything; the outcome is in entry.size (0 on a
            // hit, -1 on a database error) and entry.detail.kind.
            result = true;
        }

        return result;
    }

    /**
     * Zero keeps the current window; e.g. 3 days gives 3 * 86,400,000 = 259,200,000 ms. The
     * two-day window for kind 2 is not changed here.
     */
    public void setExpireDays(int days) {
        if (0 != days) {
            cacheExpireMillis = 24 * 3600 * 1000L * days;
        }
    }

    /**
     * A zero on either side is treated as unknown and never expires; a stored time at or after now
     * counts as expired. Example: a time three days before now is expired for kind 2 (two days)
     * but not for kind 1 (one week).
     */
    private boolean isExpired(long now, long time, int kind) {
        boolean result = false;
        if ((0 == now) || (0 == time)) {
            result = false;
        } else if (now <= time) {
            result = true;
        } else {
            long diff = now - time;
            if (diff >= ((2 == kind) ? (shortCacheExpireMillis) : (cacheExpireMillis))) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * op 2 reads highFreqDb and op 3 the saved tables; any other op only runs clearStopFlag. The
     * base lookup runs first in each pair because the text lookup does nothing unless it set kind
     * to 1.
     */
    private boolean queryInfo(CleanEntry entry, int op) {
        boolean result = false;
        if (null == entry) {
            result = false;
        } else {
            if (2 == op) {
                queryPkgInfo(entry, op);

                queryDetailInfo(entry, op);
            } else if (3 == op) {

                queryBaseInfo(entry, op);

                queryTextInfo(entry, op);
            }

            // Runs after each stage, so a stage-3 result also gets the cc_preinstall override.
            clearStopFlag(entry);
            result = true;
        }

        return result;
    }

    /**
     * Reads one pkginfo row by keyHash: column 1 goes into stats.message and column 0 is parsed by
     * parseBaseInfo, which keeps that message because it reuses the stats object. A missing row
     * sets kind 3 and an SQLiteException sets size -1; both still return true.
     */
    private boolean queryPkgInfo(CleanEntry entry, int op) {
        boolean result = false;
        if (null == entry) {
            result = false;
        } else {
            DatabaseSession session = null;
            Cursor cursor = null;
            long keyHash = ((PreInstallKey)entry.extra).keyHash;
            try {
                session = highFreqDb.acquireSession();
                if ((null == session) || (null == session.database)) {
                    return false;
                }

                StringBuilder sb = new StringBuilder(128);
                sb.append("select value_baseinfo");
                sb.append(", recommendcountry");
                sb.append(" from pkginfo where pkgName = ");
                // keyHash is a long, so it is appended as a numeric literal rather than bound as
                // an argument.
                sb.append(keyHash);
                cursor = session.database.rawQuery(sb.toString(), null);

                if ((null != cursor) && cursor.moveToFirst()) {
                    // baseinfo
                    entry.detail.stats = new CleanStats();
                    entry.detail.stats.message = cursor.getString(1);
                    result = parseBaseInfo(cursor.getString(0), entry.detail);
                    entry.size = 0;
                } else {
                    entry.detail.kind = 3;
                }

                result = true;
            } catch (SQLiteException e) {
                entry.size = -1;
                e.printStackTrace();
                result = true;
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
                // finally also runs for the early return above, releasing whatever acquireSession
                // gave.
                highFreqDb.release(session);
            }
        }
        return result;
    }

    /**
     * Reads the saved baseinfo row for pkgName; columns arrive in BASEINFO_COLUMNS order, so index
     * 0 feeds stats.count and so on up to index 7, the save time.
     */
    private boolean queryBaseInfo(CleanEntry entry, int op) {
        boolean result = false;
        if (null == entry) {
            result = false;
        } else {
            DatabaseSession session = null;
            Cursor cursor = null;
            String[] args = {((PreInstallKey)entry.extra).pkgName};
            try {
                session = preinstallDb.acquireSession();
                if ((null == session) || (null == session.database)) {
                    return false;
                }
                cursor = session.database.query("baseinfo", BASEINFO_COLUMNS,
                        "pkgName=?",
                        args,
                        null,
                        null,
                        null);
                if ((null != cursor) && cursor.moveToFirst()) {
                    entry.detail.stats = new CleanStats();
                    entry.detail.stats.count = cursor.getInt(0);
                    entry.detail.stats.errorCode = cursor.getInt(1);
                    entry.detail.stats.isSuccess = (1) == cursor.getInt(2);
                    entry.detail.stats.durationMs = cursor.getInt(3);
                    entry.detail.stats.isCached = (1) == cursor.getInt(4);
                    entry.detail.stats.retries = cursor.getInt(5);
                    entry.detail.stats.message = cursor.getString(6);
                    long time = cursor.getLong(7);
                    // A row with -1 in count, errorCode, durationMs and retries is kind 2, so it
                    // expires after two days instead of the week; any other row is kind 1.
                    if (-1 == entry.detail.stats.count && -1 == entry.detail.stats.errorCode
                            && -1 == entry.detail.stats.durationMs
                            && -1 == entry.detail.stats.retries
                            ) {
                        entry.detail.kind = 2;
                    } else {
                        entry.detail.kind = 1;
                    }
                    // The expiry result is stored in entry.isSystem; clearStopFlag may still force
                    // it to true afterwards.
                    entry.isSystem = isExpired(System.currentTimeMillis(), time, entry.detail.kind);
                    entry.size = 0;
                } else {
                    entry.detail.kind = 3;
                }

                result = true;
            } catch (SQLException e) {
                entry.size = -1;
                e.printStackTrace();
                result = true;
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
                preinstallDb.release(session);
            }
        }
        return result;
    }

    /**
     * Splits a comma-separated string: the first five fields go through parseField into count,
     * errorCode, isSuccess, durationMs and isCached, and whatever follows the last comma becomes
     * retries. Example: "5,2,1,0,1,30" gives count 5, errorCode 2, isSuccess true, durationMs 0,
     * isCached true, retries 30, while "5,2" gives count 5 and retries 2. Null or empty text sets
     * kind 2 and returns false.
     */
    public static boolean parseBaseInfo(String result, CleanDetail detail) {
        if ((null == detail) || (TextUtils.isEmpty(result))) {
            if (null != detail) {
                detail.kind = 2;
            }
            return false;
        } else {
            detail.kind = 1;
        }
        // An existing stats object is reused, so fields set earlier, such as message, survive.
        if (null == detail.stats) {
            detail.stats = new CleanStats();
        }

        int index = 0;
        StringBuilder sb = new StringBuilder(8);
        int n = result.length();
        char c;
        for (int i = 0; i < n; ++i) {
            c = result.charAt(i);
            switch (c) {
                case ',':
                    parseField(detail, sb, index);
                    ++index;
                    break;
                default:
                    sb.append(c);
                    break;
            }
        } // for
        // The trailing field never meets a comma, so it is handled here; an empty tail, as in
        // "5,", gives retries 0.
        if (0 == sb.length()) {
            detail.stats.retries = 0;
        } else {
            detail.stats.retries = Integer.valueOf(sb.toString());
            sb.delete(0, sb.length());
        }
        return true;
    }

    /**
     * Empty fields map to 0 or false; a non-empty field must be a decimal integer, or
     * Integer.valueOf throws NumberFormatException. A sixth comma reaches index 5, which falls
     * into default and throws IllegalStateException.
     */
    private static void parseField(CleanDetail detail, StringBuilder sb, int index) {
        switch (index) {
            case 0:
                if (0 == sb.length()) {
                    detail.stats.count = 0;
                } else {
                    detail.stats.count = Integer.valueOf(sb.toString());
                    sb.delete(0, sb.length());
                }
                break;
            case 1:
                if (0 == sb.length()) {
                    detail.stats.errorCode = 0;
                } else {
                    detail.stats.errorCode = Integer.valueOf(sb.toString());
                    sb.delete(0, sb.length());
                }
                break;
            case 2:
                if (0 == sb.length()) {
                    detail.stats.isSuccess = false;
                } else {
                    detail.stats.isSuccess = (1 == Integer.valueOf(sb.toString()));
                    sb.delete(0, sb.length());
                }
                break;
            case 3:
                if (0 == sb.length()) {
                    detail.stats.durationMs = 0;
                } else {
                    detail.stats.durationMs = Integer.valueOf(sb.toString());
                    sb.delete(0, sb.length());
                }
                break;
            case 4:
                if (0 == sb.length()) {
                    detail.stats.isCached = false;
                } else {
                    detail.stats.isCached = (1 == Integer.valueOf(sb.toString()));
                    sb.delete(0, sb.length());
                }
                break;
            case 5:
                // stats.retries 已经在parseBaseInfo中处理
            default:
                throw new IllegalStateException("wrong data in database");
        }
    }

    // 包名是否在 cc_preinstall 配置中
    private boolean isConfigEnabled(String name) {
        // A null config or an empty name counts as not listed.
        if (null == config || TextUtils.isEmpty(name)) {
            return false;
        }

        return config.hasProperty("cc_preinstall", name);
    }

    /**
     * kind 1 is only set where stats is filled too, so checking kind first keeps stats non-null
     * when isSuccess is read.
     */
    private void clearStopFlag(CleanEntry entry) {
        // 当前包名查询的是基本信息，如果返回 stop = 1 ,检查是否在 cc_preinstall 配置中，
        // 如果在配置中，设置 stop = 0 。

        if ((1 == entry.detail.kind)
                && (true == entry.detail.stats.isSuccess)
                && (true == isConfigEnabled(((PreInstallKey) entry.extra).pkgName))) {
            // Setting isSystem after stage 2 also makes queryPackageInfo go on to stage 3.
            entry.detail.stats.isSuccess = false;
            entry.isSystem = true;
        }
    }

    /**
     * Builds AppTextInfo from the value_textinfo ids: brand, description and risk text, each looked
     * up in its own table. Every early return must release the session taken below.
     */
    private boolean queryDetailInfo(CleanEntry entry, int op) {
        boolean result = false;
        if (null == entry) {
            result = false;
        } else if (1 != entry.detail.kind) {
            result = true;
        } else {
            entry.detail.info = new AppTextInfo();

            // lang fallbacks
            String lang = currentLang;
            String[] langFalls = null;
            // Fallback order: "en" tries only en, "tw" tries tw then cn, and any other code tries
            // itself then en.
            if (lang.equalsIgnoreCase("en")) {
                langFalls = new String[]{"en"};
            } else if(lang.equalsIgnoreCase("tw")) {
                langFalls = new String[]{"tw", "cn"};
            } else {
                langFalls = new String[]{currentLang, "en"};
            }
            // query db
            DatabaseSession session = highFreqDb.acquireSession();
            if ((null == session) || (null == session.database)) {
                return false;
            }
            SQLiteDatabase db = session.database;
            Cursor cursor1 = null;
            long keyHash = ((PreInstallKey) entry.extra).keyHash;
            String value_text = "";
            try {
                // A found row sets size 0 even if its text turns out empty.
                cursor1 = db.rawQuery("select value_textinfo from pkginfo where pkgName = " + keyHash, null);
                if ((null != cursor1) && cursor1.moveToFirst()) {
                    entry.size = 0;
                    value_text = cursor1.getString(0);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (null != cursor1) {
                    cursor1.close();
                    cursor1 = null;
                }
            }

            // With no ids there is nothing to look up; isSystem is set so queryPackageInfo moves
            // on to stage 3.
            if (TextUtils.isEmpty(value_text)) {
                highFreqDb.release(session);
                entry.isSystem = true;
                return false;
            }

            // process value_text
            String items[] = null;
            // Text with no lang code is a plain id list, e.g. "12,34,5" gives {12, 34, 5}.
            // Otherwise the first fallback code found in the text is used and fields start after
            // the next ':' after it; e.g. fallbacks {cn, en} with "en:1,2,3|cn:4,5,6" find cn and
            // give {4, 5, 6}.
            if (hasNoLangCode(value_text)) {
                items = value_text.split(",");
            }else if(!TextUtils.isEmpty(value_text)) {
                for (int i = 0; i < langFalls.length; i++) {
                    String lang_temp = langFalls[i];
                    if(!TextUtils.isEmpty(lang_temp)) {
                        int startIndex = value_text.indexOf(lang_temp);
                        if (-1 != startIndex) {
                            int endIndex = value_text.indexOf(':', startIndex);
                            if (-1 != endIndex) {
                                items = splitFields(value_text, endIndex + 1 , 3);
                                // splitFields never returns null, so the loop stops at the first
                                // code that has a ':' after it.
                                if (null != items) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // 品牌
            Cursor cursor = null;
            try {
                // Each id lookup runs only if its slot is filled; splitFields leaves unreached
                // slots null and writes "0" for empty ones, so a brand or description id of "0" is
                // still looked up.
                if ((null != items) && (items.length > 0) && !TextUtils.isEmpty(items[0])) {
                    cursor = db.rawQuery("select brandname from brandname where _id = ?;", new String[]{items[0]});
                    if ((cursor != null) && cursor.moveToFirst()) {
                        entry.detail.info.brandName = cursor.getString(0);
                    }
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            // process items
            // 做什么
            try {
                if ((null != items) && (items.length > 1) && !TextUtils.isEmpty(items[1])) {
                    cursor = db.rawQuery("select appdesc from appdesc where _id = ?;", new String[]{items[1]});
                    if ((cursor != null) && cursor.moveToFirst()) {
                        entry.detail.info.description = cursor.getString(0);
                    }
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            //做什么之后会有什么问题
            try {
                // stopRiskInfo defaults to empty and is fetched only for a positive id, so "0"
                // yields no risk text.
                entry.detail.info.stopRiskInfo = "";
                if ((null != items) && (items.length > 2) && !TextUtils.isEmpty(items[2])
                        && (Integer.valueOf(items[2].trim()) > 0)) {
                    cursor = db.rawQuery("select stopriskinfo from stopriskinfo where _id = ?;", new String[]{items[2]});
                    if ((cursor != null) && cursor.moveToFirst()) {
                        entry.detail.info.stopRiskInfo = cursor.getString(0);
                    }
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }

            // False on this path whichever entry of langFalls supplied the ids.
            entry.detail.info.isFallbackLang = false;

            // One session serves all three id lookups and is released once here.
            highFreqDb.release(session);
            result = true;
        }
        return result;
    }

    /**
     * Reads up to requestSize fields from start, split on ',' and stopped by '|'; empty fields
     * become "0" and slots never reached stay null. Example with size 3: "12,,7|9" gives {"12",
     * "0", "7"}, and "12" gives {"12", null, null}.
     */
    private static String[] splitFields(String text, int start, int requestSize) {
        char c;
        String[] fields = new String[requestSize];
        int index = 0;
        int n = text.length();
        StringBuilder sb = new StringBuilder(10);
        boolean unfinished = true;
        for (int i = start; (i < n) && (index < requestSize) && unfinished; ++i) {
            c = text.charAt(i);
            switch (c) {
                case ',':
                case '|':
                    if (0 == sb.length()) {
                        fields[index] = "0";
                        ++index;

                    } else {
                        fields[index] = sb.toString();
                        sb.delete(0, sb.length());
                        ++index;
                    }
                    if ('|' == c) {
                        // end
                        unfinished = false;
                    }
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        // Only a field ended by the end of the string lands here; if requestSize fields were
        // already filled, the rest is dropped, e.g. "12,34,5,6" gives {"12", "34", "5"}.
        if (unfinished && (index < requestSize)) {
            if (0 == sb.length()) {
                fields[index] = "0";
            } else {
                fields[index] = sb.toString();
            }
        }
        sb.delete(0, sb.length());
        return fields;
    }

    /*
    * 查询标签文本
    */
    private boolean queryTextInfo(CleanEntry entry, int op) {
        boolean result = false;
        if (null == entry) {
            result = false;
        } else if (1 != entry.detail.kind) {
            result = true;
        } else {
            // A fresh AppTextInfo replaces any text queryDetailInfo stored, so stage-3 text wins
            // when both stages run.
            entry.detail.info = new AppTextInfo();

            DatabaseSession session = null;
            Cursor cursor = null;
            String lang = defaultLang;
            // LIKE pattern for the fallback language: "%cn%" when currentLang is "tw", else
            // "%en%".
            StringBuilder sb = new StringBuilder(lang.length() + 3);
            sb.append("%");
            if(this.currentLang.equalsIgnoreCase("tw")) {
                sb.append("cn");
            }else{
                sb.append(lang);
            }
            sb.append("%");
            String args[] = null;
            String cond = null;
            // When currentLang is exactly "en" one pattern suffices; otherwise rows matching
            // either pattern are fetched, e.g. currentLang "de" gives "%en%" and "%de%".
            if (currentLang.compareTo(lang) == 0) {
                args = new String[]{((PreInstallKey) entry.extra).pkgName, sb.toString()};
                cond = "pkgName=? and lang like ?";
            } else {
                StringBuilder sb2 = new StringBuilder(currentLang.length() + 3);
                sb2.append("%").append(currentLang).append("%");
                args = new String[]{((PreInstallKey) entry.extra).pkgName, sb.toString(), sb2.toString()};
                cond = "pkgName=? and (lang like ? or lang like ?)";
            }
            try {
                session = preinstallDb.acquireSession();
                if ((null == session) || (null == session.database)) {
                    return false;
                }
                SQLiteDatabase db = session.database;
                cursor = db.query("textinfo", TEXTINFO_COLUMNS,
                        cond,
                        args,
                        null,
                        null,
                        null);
                // If no row matches either language, every textinfo row for the package is taken
                // instead.
                if ((null == cursor) || (0 == cursor.getCount())) {
                    if (null != cursor) {
                        cursor.close();
                        cursor = null;
                    }
                    args = new String[]{((PreInstallKey) entry.extra).pkgName};
                    cursor = db.query("textinfo", TEXTINFO_COLUMNS,
                            "pkgName=?",
                            args,
                            null,
                            null,
                            null);
                }
                // Picks the first row whose lang contains currentLang; the n >= count check breaks
                // on the last row without stepping past it, so when nothing matches, the last
                // row's text is used and isFallbackLang becomes true.
                if (null != cursor) {
                    String rowLang = null;
                    int count = cursor.getCount();
                    int n = 0;
                    boolean ok = false;
                    while(cursor.moveToNext()) {
                        rowLang = cursor.getString(0);	//获取Lang字段
                        ++n;
                        if(rowLang.contains(currentLang)) {
                            ok = true;
                            break;
                        }
                        if(n >= count) {
                            break;
                        }
                    }
                    // rowLang stays null when there were no rows, leaving the info fields unset.
                    if (null != rowLang) {
                        entry.size = 0;
                        // A null column leaves the matching info field as it was.
                        if (!cursor.isNull(1)) {
                            entry.detail.info.brandName = cursor.getString(1);
                        }
                        if (!cursor.isNull(2)) {
                            entry.detail.info.description = cursor.getString(2);
                        }
                        if (!cursor.isNull(3)) {
                            entry.detail.info.stopRiskInfo = cursor.getString(3);
                        }
                        if (!cursor.isNull(4)) {
                            entry.detail.info.recommendReason = cursor.getString(4);
                        }
                        // isFallbackLang is true when the text came from a fallback language rather
                        // than the current one.
                        entry.detail.info.isFallbackLang = (!ok);
                    } else {
                        entry.detail.info.isFallbackLang = true;
                    }
                }

                result = true;
            } catch (Exception e) {
                // Any exception marks size -1, yet the method still reports true.
                entry.size = -1;
                e.printStackTrace();
                result = true;
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
                preinstallDb.release(session);
            }
        }
        return result;
    }

    /**
     * True only for non-empty text containing none of "cn", "en" or "tw" anywhere; queryDetailInfo
     * then reads it as a plain comma-separated id list.
     */
    private boolean hasNoLangCode(String text) {
        return (!TextUtils.isEmpty(text))
                && (-1 == text.indexOf("cn"))
                && (-1 == text.indexOf("en"))
                && (-1 == text.indexOf("tw"));
    }

    /**
     * Read by index in queryBaseInfo: positions 0-6 fill stats fields and 7 is the save time, so
     * this order must match those getInt, getString and getLong calls.
     */
    private static final String[] BASEINFO_COLUMNS = {
            "brandtypeid",
            "apptypeid",
            "isstop",
            "recommendtype",
            "isdeskicon",
            "stoprate",
            "recommendcountry",
            "time"
    };

    /**
     * Read by index in queryTextInfo: 0 is the lang code used to pick a row and 1-4 fill
     * AppTextInfo; time is fetched but not read there.
     */
    private static final String[] TEXTINFO_COLUMNS = {
            "lang",
            "brandname",
            "appdesc",
            "stopriskinfo",
            "recommendreason",
            "time"
    };
}
