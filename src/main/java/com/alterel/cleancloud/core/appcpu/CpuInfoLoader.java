package com.alterel.cleancloud.core.appcpu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.LongSparseArray;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.ResultInfo;
import com.alterel.cleancloud.ResultListener;
import com.alterel.cleancloud.ScanItem;
import com.alterel.cleancloud.ShowInfo;
import com.alterel.cleancloud.core.base.CleanCloudReadOnlyHighFreqDB;
import com.alterel.cleancloud.core.base.DatabaseSession;
import com.alterel.cleancloud.core.util.IdListBuilder;
import com.alterel.cleancloud.core.util.LangUtils;
import util.collection.AppInfoMap;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class CpuInfoLoader {
    private final CleanCloudReadOnlyHighFreqDB highFreqDb;
    private final AppCpuDbConfig noDataDb;
    private final CpuCacheWriter pkgIdStore;
    private String locale;
    private long expireMs;
    private long shortExpireMs;

    public CpuInfoLoader(final Context context, final CleanCloudConfig appConfig) {
        // three days
        this.expireMs = 259200000L;
        // two days
        this.shortExpireMs = 172800000L;
        this.highFreqDb = new CleanCloudReadOnlyHighFreqDB(
                context, appConfig, AppCpuConfig.getHfDbName());
        this.noDataDb = new AppCpuDbConfig(context, appConfig);
        this.pkgIdStore = new CpuCacheWriter(context, appConfig, this.noDataDb);
        this.highFreqDb.setIdleTimerEnabled(true);
        this.noDataDb.setIdleTimerEnabled(true);
    }

    /**
     * Releases DB resources used by this loader.
     */
    public void close() {
        this.highFreqDb.close();
        this.noDataDb.close();
    }

    /**
     * Reads CPU record of AppCpuRecord object linked with each ScanItem and insert payload data fetched from DB into each ScanItem to fillup AppCpuRecord object.
     * Set corresponding status, scores, get result, removal flag in each ScanItem object according to inserted payload data.
     *
     * @param items Scan item list to fetch data.
     * @param listener Query listener.
     * @return true for success getting CPU usage data for the collection of packages, otherwise false.
     */
    public boolean loadCpuInfo(final Collection items,
            final ResultListener listener) {
        DatabaseSession highFreqSession = this.highFreqDb.acquireSession();
        DatabaseSession noDataSession = this.noDataDb.acquireSession();
        int count = 0;
        try {
            count = this.loadByPkgKey(highFreqSession, items);
            // The package-id pass runs first. The name pass then picks up items it left pending or
            // only partly matched. The result is true when either pass counts at least one match.
            count += this.loadByNameKey(noDataSession, items);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            this.highFreqDb.release(highFreqSession);
            this.noDataDb.release(noDataSession);
        }
        // The listener is never used here.
        return count > 0;
    }

    /**
     * Queries DB for package CPU usage data from cloud by package name.
     *
     * @param items Scan item list to fetch data.
     * @return The number of items which has result within this method.
     */
    private int loadByNameKey(final DatabaseSession session,
            final Collection<ScanItem> items) {
        if ((null != items) && (!items.isEmpty())) {
            SQLiteDatabase db;
            if ((null != session)
                    && (null != (db = session.database))) {

                HashMap itemsByKey = new HashMap(items.size());
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    ScanItem item = (ScanItem) iterator.next();
                    // Pending and unknown items are queried again, as are items found only through
                    // the secondary-0 key. Note that the hasResult check reads info without a null
                    // guard.
                    if ((0 != item.kind)
                            || ((null != item.info)
                                    && (3 == item.info.status))
                            || ((null != item.info)
                                    && (0 == item.info.status))
                            || (item.info.hasResult)) {

                        String key = CpuCodec.buildKeyString(
                                ((AppCpuRecord) item.payload).packageName,
                                item.rule.getPrimaryCode(),
                                item.rule.getSecondaryCode());
                        ((AppCpuRecord) item.payload).label = key;
                        // The label keeps the key string so the item can be matched back to its
                        // query result. A duplicate key keeps only the last item.
                        itemsByKey.put(key, item);
                    }
                }
                int result = 0;
                if (!itemsByKey.isEmpty()) {

                    result = this.applyNameRecords(db, itemsByKey);
                }
                return result;
            }
            // Without a usable session, every item is still marked as queried so callers do not
            // wait on it.
            Iterator iterator;

            iterator = items.iterator();
            while (iterator.hasNext()) {

                ((AppCpuRecord) ((ScanItem) iterator.next()).payload).queried = true;
            }
        }
        return 0;
    }

    /**
     * Queries DB for package usage data from cloud by packageName-version.
     *
     * @param items Scan item list to fetch data.
     * @return The number of items which has result within this method.
     */
    private int loadByPkgKey(final DatabaseSession session,
            final Collection<ScanItem> items) {

        if (null != session) {

            SQLiteDatabase db;
            if ((null != (db = session.database))
                    && ((null != items) && (!items.isEmpty()))) {

                HashMap itemsByPkg = new HashMap(items.size());
                Iterator iterator = items.iterator();
                ScanItem item;
                while (iterator.hasNext()) {

                    // Only the first three conditions apply here; hasResult is not checked at this
                    // stage. Items are grouped by firstSeen, because several items can share one
                    // package key.
                    if ((0 != (item = (ScanItem) iterator.next()).kind)
                            || ((null != item.info)
                                    && (3 == item.info.status))
                            || ((null != item.info)
                                    && (0 == item.info.status))) {

                        long firstSeen = ((AppCpuRecord) item.payload).firstSeen;
                        LinkedList pkgItems = (LinkedList) itemsByPkg.get(firstSeen);
                        if (null == pkgItems) {

                            pkgItems = new LinkedList();
                            itemsByPkg.put(firstSeen, pkgItems);
                        }
                        pkgItems.add(item);
                    }
                }
                int result = 0;
                if (!itemsByPkg.isEmpty()) {

                    // markNoData must run first. It removes no-data packages from the map, so the
                    // id lookup never sees them.
                    result = this.markNoData(db, itemsByPkg, 0);
                    if (!itemsByPkg.isEmpty()) {

                        LongSparseArray itemsByKey = queryPkgIds(db,
                                itemsByPkg);
                        // The map is cleared after the id lookup because the sparse array now
                        // holds every item to resolve.
                        itemsByPkg.clear();
                        result += this.applyCpuRecords(db, itemsByKey);
                    }
                }
                return result;
            }
        }
        return 0;
    }

    /**
     * Inserts payload data fetched from DB into each ScanItem objects to fillup AppCpuRecord object.
     * Set corresponding status, scores, getResult, removal flag according to payload data.
     * This is for package data was sorted by packageName-version
     *
     * @param db SQLiteDatabase object.
     * @param itemsByKey LongSparseArray linked with packagesName-version.
     * @return The number of packages which has sort data.
     */
    private int applyCpuRecords(final SQLiteDatabase db,
            final LongSparseArray itemsByKey) {

        if ((null != db) && (null != itemsByKey)) {

            int i = itemsByKey.size();
            if (0 != i) {

                long[] packageNameVersionArray = new long[i];
                for (int j = 0; j < i; j++) {

                    packageNameVersionArray[j] = itemsByKey.keyAt(j);
                }
                String[] langs;
                // The locale preference order is "en" alone; "tw" then "cn"; or any other locale
                // then "en". Index 0 is the preferred language and later entries are fallbacks.
                // The locale must be set through setLocale before any load, or these calls throw.
                if (this.locale.equalsIgnoreCase("en")) {

                    langs = new String[]{"en"};
                } else {

                    if (this.locale.equalsIgnoreCase("tw")) {

                        langs = new String[]{"tw", "cn"};
                    } else {

                        langs = new String[]{this.locale, "en"};
                    }
                }
                int k = 0;
                int result = 0;
                Cursor cursor = null;
                while (true) {

                    // Ids are queried in pages of 96 so each IN list stays bounded. A null page
                    // means every id has been covered, and that ends the loop.
                    String packageNames = IdListBuilder.buildPage(packageNameVersionArray, 96, k++);
                    if (null == packageNames) {

                        return result;
                    }
                    try {

                        cursor = db.rawQuery(
                                "SELECT cpu._id, cpu.cpuInfo, cpu.descInfo, replace.replace FROM cpu left join replace on cpu.replace = replace._id where " +
                                "cpu._id" + " in " + packageNames + " ;", null);
                        if ((null != cursor) && (cursor.getCount() > 0)) {

                            ByteBuffer buffer;
                            while (cursor.moveToNext()) {

                                if ((cursor.isNull(0))
                                        || (cursor.isNull(1))) {
                                    continue;
                                }
                                long rowId = cursor.getLong(0);
                                // Each found row maps to an item through the sparse array filled
                                // by queryPkgIds. That array holds the item under both the full
                                // key and the key with the secondary code set to 0.
                                ScanItem item = (ScanItem) itemsByKey
                                        .get(rowId);

                                // An item already resolved by its full key is not overwritten by a
                                // row for its secondary-0 key. Only the row matching lastSeen may
                                // update it again.
                                if (item.info.status == 1) {

                                    if (((AppCpuRecord) item.payload).lastSeen
                                            != rowId) {
                                        continue;
                                    }
                                }
                                result++;
                                item.info.tag = cursor.getString(3);
                                item.info.isFinal = false;
                                item.info.rank = 1;
                                item.info.status = 1;
                                item.kind = 0;
                                item.score = 2;
                                // hasResult is true only when the row matched the secondary-0 key
                                // rather than the full key. loadByNameKey uses this flag to decide
                                // whether to re-query the item.
                                item.info.hasResult =
                                        (((AppCpuRecord) item.payload)
                                        .lastSeen
                                        != rowId);
                                // The blob layout is: byte 0 is max CPU, byte 1 is average CPU,
                                // and byte 2 holds flag bits. Bit 0x1 means hidden, 0x2 locked,
                                // and 0x4 silent. The blob must hold at least 3 bytes.
                                buffer = ByteBuffer.wrap(cursor.getBlob(1));
                                item.info.maxCpuUsage = buffer.get();
                                item.info.avgCpuUsage = buffer.get();
                                int flag = buffer.get();
                                item.info.isHidden = ((flag & 0x1) != 0);
                                item.info.isLocked = ((flag & 0x2) != 0);
                                item.info.isSilent = ((flag & 0x4) != 0);
                                String des = cursor.getString(2);
                                ((AppCpuRecord) item.payload).fallbackLang = false;
                                item.info.priority = 2;
                                item.info.level = 3;
                                if (!TextUtils.isEmpty(des)) {

                                    String[] descIds = parseDescFields(des,
                                            langs, item.info);
                                    // Exactly three description ids are expected, in this order:
                                    // exception, replace, upgrade.
                                    if ((null != descIds)
                                            && (3 == descIds.length)) {

                                        item.info.showInfo = new ShowInfo();
                                        this.applyDescriptions(db,
                                                item.info, descIds);
                                    }
                                }
                            }
                        }
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                    } finally {
                        if (null != cursor) {

                            cursor.close();
                            cursor = null;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Inserts payload data fetched from DB into each ScanItem objects to fillup AppCpuRecord object.
     * Set corresponding status, scores, getResult, removal flag according to payload data.
     * This is for package data was sorted by packageName.
     *
     * @param db SQLiteDatabase object.
     * @param itemsByKey HashMap from key string to ScanItem.
     * @return The number of packages which has sort data.
     */
    private int applyNameRecords(final SQLiteDatabase db,
            final HashMap itemsByKey) {

        if ((null != db)
                && (null != itemsByKey)
                && (0 != itemsByKey.size())) {

            String[] langs;
            if (this.locale.equalsIgnoreCase("en")) {

                langs = new String[]{"en"};
            } else {

                if (this.locale.equalsIgnoreCase("tw")) {

                    langs = new String[]{"tw", "cn"};
                } else {

                    langs = new String[]{this.locale, "en"};
                }
            }
            int i = 0;
            int result = 0;
            Cursor cursor = null;
            while (true) {

                String packageNames = IdListBuilder
                        .build(itemsByKey.keySet(), 96, i++);
                if (null == packageNames) {

                    return result;
                }
                try {

                    cursor = db.rawQuery(
                            "SELECT _id, cpuInfo, replace, cause, upgrade, replaceTo, lang, time, langmm FROM cpu" + " where " + "_id" + " in " +
                            packageNames, null);
                    if ((null != cursor) && (cursor.getCount() > 0)) {

                        while (cursor.moveToNext()) {

                            if ((cursor.isNull(0))
                                    || (cursor.isNull(1))) {
                                continue;
                            }
                            result++;
                            String rowLang = cursor.getString(6);
                            String key = cursor.getString(0);
                            long updateTime = cursor.getLong(7);
                            ScanItem item = (ScanItem) itemsByKey.get(key);
                            // A row with no language is treated as "known, no data". It gets
                            // status 2 and is judged by the shorter expiry.
                            if (TextUtils.isEmpty(rowLang)) {

                                item.info.rank = 0;
                                item.info.status = 2;
                                item.kind = 0;
                                item.score = 3;
                                item.info.isFinal = this.isStale(
                                        System.currentTimeMillis(), updateTime, item.info.status);
                                continue;
                            }

                            AppCpuRecord record = (AppCpuRecord) item.payload;
                            // A result that is already found is replaced only by a row in the
                            // preferred language. The one exception is the second locale, and only
                            // when the current result itself came from a fallback.
                            if (!rowLang.equalsIgnoreCase(langs[0])
                                    && (item.info.status == 1)
                                    && ((!record.fallbackLang)
                                            || (langs.length != 2)
                                            || (!rowLang.equalsIgnoreCase(langs[1])))) {
                                continue;
                            }
                            String replaceTo = null;
                            if (!cursor.isNull(2)) {

                                replaceTo = cursor.getString(2);
                            }
                            item.info.tag = replaceTo;
                            item.info.showInfo = new ShowInfo();
                            String exceptionDesc = null;
                            if (!cursor.isNull(3)) {

                                exceptionDesc = cursor.getString(3);
                            }
                            item.info.showInfo.exceptionDesc = exceptionDesc;
                            String upgradeDesc = null;
                            if (!cursor.isNull(4)) {

                                upgradeDesc = cursor.getString(4);
                            }
                            item.info.showInfo.upgradeDesc = upgradeDesc;
                            // Column 5 overwrites the tag that was taken from column 2 just above.
                            item.info.tag = cursor.getString(5);
                            ByteBuffer buffer = ByteBuffer.wrap(cursor
                                    .getBlob(1));
                            item.info.rank = 1;
                            item.info.status = 1;
                            item.kind = 0;
                            item.score = 3;
                            item.info.maxCpuUsage = buffer.get();
                            item.info.avgCpuUsage = buffer.get();
                            int flag = buffer.get();
                            item.info.isHidden = ((flag & 0x1) == 0 ? false
                                    : true);
                            item.info.isLocked = ((flag & 0x2) == 0 ? false
                                    : true);
                            item.info.isSilent = ((flag & 0x4) == 0 ? false
                                    : true);
                            int langmm = 0;
                            if (cursor.isNull(8)) {

                                langmm = 0;
                            } else {

                                langmm = cursor.getInt(8);
                            }
                            boolean langmmSet = langmm == 1;
                            record.fallbackLang = (!rowLang
                                    .equalsIgnoreCase(langs[0]));
                            item.info.hasResult = false;
                            // The result is flagged as mismatched when the langmm column equals 1
                            // or when the row language is not the preferred one.
                            item.info.resultLangMismatch = ((langmmSet)
                                    || ((!rowLang.equalsIgnoreCase(langs[0])))
                                    || (langmmSet));
                            item.info.isFinal =
                                    this.isStale(System.currentTimeMillis(), updateTime, item.info.status);
                            item.info.priority = 3;
                            item.info.level = 3;
                        }
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {

                        cursor.close();
                        cursor = null;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Queries description fields from Desc table by "_id" and inserts description texts corresponding to id numbers.
     *
     * @param db SQLiteDatabase object.
     * @param info ResultInfo object holding corresponding CPU cloud data record.
     * @param descIds String[] object holding description ID.
     */
    private void applyDescriptions(final SQLiteDatabase db,
            final ResultInfo info, final String[] descIds) {

        if (descIds != null) {

            AppInfoMap descById = new AppInfoMap();
            Cursor cursor = null;
            try {

                // The three ids are bound as query arguments. Every slot must be non-null for the
                // binding to work.
                for (int n = 0; n < descIds.length; n++) {
                    if (null == descIds[n]) {
                        descIds[n] = "";
                    }
                }
                cursor =
                        db.rawQuery(
                                "SELECT _id, desc from desc where _id in (?,?,?);",
                                descIds);
                if ((null != cursor) && (cursor.getCount() > 0)) {

                    while (cursor.moveToNext()) {

                        int id = cursor.getInt(0);
                        String desc = cursor.getString(1);
                        descById.put(id, desc);
                    }
                    int currId;
                    // Each desc id is looked up only when its slot is non-empty. A missing row
                    // leaves that text null.
                    if ((descIds.length > 0)
                            && (!TextUtils.isEmpty(descIds[0]))) {

                        currId = Integer.valueOf(descIds[0]);

                        info.showInfo.exceptionDesc = ((String) descById
                                .get(Integer.valueOf(currId)));
                    }
                    if ((descIds.length > 1)
                            && (!TextUtils.isEmpty(descIds[1]))) {

                        currId = Integer.valueOf(descIds[1]);

                        info.showInfo.replaceDesc = ((String) descById
                                .get(currId));
                    }
                    if ((descIds.length > 2)
                            && (!TextUtils.isEmpty(descIds[2]))) {

                        currId = Integer.valueOf(descIds[2]);

                        info.showInfo.upgradeDesc = ((String) descById
                                .get(currId));
                    }
                }
            } catch (SQLiteException e) {

                e.printStackTrace();
            } finally {
                if (null != cursor) {

                    cursor.close();
                    cursor = null;
                }
            }
        }
    }

    /**
     * Splits description fields from DB by ",".
     *
     * @param desc Combination of description by locale from DB.
     * @param langs Locale string array to check if any desc fields look like desc fields by this locale.
     * @param info ResultInfo object holding corresponding CPU cloud data record.
     * @return String[] object which is splatted already by ",".
     */
    private String[] parseDescFields(final String desc,
            final String[] langs, final ResultInfo info) {

        String[] fields = null;
        if ((null != langs)
                && (0 != langs.length)
                && (!TextUtils.isEmpty(desc))) {

            // Text with none of the "cn", "en" or "tw" tags is treated as one untagged field list
            // and split on every ','.
            if (lacksLangTag(desc)) {

                fields = desc.split(",");
            } else {

                for (int i = 0; i < langs.length; i++) {

                    String lang = langs[i];
                    if (TextUtils.isEmpty(lang)) {
                        continue;
                    }
                    // This is a plain substring search. A tag such as "en" also matches inside
                    // other text, so the first locale found in preference order wins.
                    int j = desc.indexOf(lang);
                    if (-1 == j) {
                        continue;
                    }
                    // Finding the tag of any locale after the first in the preference list means
                    // the text came from a fallback language.
                    info.resultLangMismatch = (i > 0);
                    // The value 58 is ':'. The fields for this locale start just after the first
                    // ':' found at or after the locale tag.
                    int k = desc.indexOf(58, j);
                    if (-1 != k) {

                        fields = splitFields(desc, k + 1, 3);
                        if (null != fields) {

                            return fields;
                        }
                    }
                }
            }
        }
        return fields;
    }

    /**
     * Splits String by "," and stops at "|". Empty fields become "0".
     *
     * @param text String to be splitted.
     * @param pos Descfield start index.
     * @param maxFields The length of splitted field array.
     * @return String[] object which is splatted already by ",".
     */
    private static String[] splitFields(String text, int pos, int maxFields) {

        // Parses fields from the given start index, split on ','. It stops at the first '|' or
        // once maxFields fields are filled. Empty fields become "0" and unfilled slots stay null.
        // Example: "a,,b|c" from 0 with 3 slots gives {"a","0","b"}.
        String[] fields = new String[maxFields];
        char c;
        int stopped = 0;

        int len = text.length();
        StringBuilder field = new StringBuilder(10);
        int count = 0;
        // The loop stops as soon as stopped is set to 1, which happens when a '|' closes the current
        // field. Any text after the '|' is never read.
        for (; (pos < len) && (count < maxFields) && (stopped == 0); pos++) {

            c = text.charAt(pos);
            switch (c) {
            case ',':
            case '|':
                if (0 == field.length()) {

                    fields[(count++)] = "0";
                } else {

                    fields[(count++)] = field.toString();
                    field.delete(0, field.length());
                }
                // A ',' just closes the field and keeps scanning. A '|' also closes the field but
                // then ends the whole parse.
                if (c != '|') {
                    continue;
                }
                stopped = 1;

                break;
            default:
                field.append(c);
            }
        }
        // Text after the last separator forms a final field, but only when no '|' ended the parse
        // and a slot is still free. This is why "1,2,3" fills all three slots.
        if ((stopped == 0) && (count < maxFields)) {

            if (0 == field.length()) {

                fields[(count++)] = "0";
            } else {

                fields[(count++)] = field.toString();
            }
        }
        field.delete(0, field.length());
        return fields;
    }

    /**
     * Queries package id from pkg table by packageName.
     *
     * @param db SQLiteDatabase object.
     * @param itemsByPkg Collection of ScanItem object.
     * @return LongSparseArray linked with package name-version value.
     */
    private LongSparseArray queryPkgIds(SQLiteDatabase db,
            HashMap itemsByPkg) {

        LongSparseArray result = new LongSparseArray();

        Set pkgSet = itemsByPkg.keySet();
        long[] packageNameArray = new long[pkgSet.size()];
        Iterator iterator = pkgSet.iterator();
        for (int i = 0; iterator.hasNext(); i++) {

            packageNameArray[i] = ((Long) iterator.next()).longValue();
        }
        int j = 0;
        Cursor cursor = null;
        while (true) {

            String packages = IdListBuilder.buildPage(packageNameArray, 96,
                    j++);
            if (null == packages) {

                return result;
            }
            try {

                cursor = db.rawQuery(
                        "select _id, lower(pkg) from pkg where pkg in " + packages + " ;",
                        null);
                if ((null != cursor) && (cursor.getCount() > 0)) {

                    while (cursor.moveToNext()) {

                        // The pkg text is read as a long, so it must match the Long keys built
                        // from firstSeen.
                        long pkgKey = cursor.getLong(1);

                        LinkedList pkgItems = (LinkedList) itemsByPkg
                                .get(Long.valueOf(pkgKey));

                        // The row id is narrowed to a short. This becomes the version that is
                        // packed into the lookup keys.
                        short version = (short) cursor.getInt(0);
                        if ((null != pkgItems)
                                && (!pkgItems.isEmpty())) {

                            Iterator itemIter = pkgItems.iterator();
                            while (itemIter.hasNext()) {

                                ScanItem item = (ScanItem) itemIter
                                        .next();
                                ((AppCpuRecord) item.payload).version = version;
                                long fullKey = CpuCodec.packKey(
                                        version, item.rule.getPrimaryCode(),
                                        item.rule.getSecondaryCode());

                                ((AppCpuRecord) item.payload).lastSeen =
                                        fullKey;
                                long baseKey = CpuCodec.packKey(
                                        version, item.rule.getPrimaryCode(), 0);

                                result.put(
                                        fullKey,
                                        item);
                                result.put(
                                        baseKey,
                                        item);
                            }
                        }
                    }
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {

                if (null != cursor) {

                    cursor.close();
                    cursor = null;
                }
            }
        }
    }

    /**
     * Marks the items whose package is listed in the cpu_no_data table and removes those packages from the map.
     *
     * @param db SQLiteDatabase object.
     * @param itemsByPkg Collection of ScanItem object.
     * @param count Start value of the count.
     * @return count increased by the number of packages found in cpu_no_data.
     */
    private int markNoData(SQLiteDatabase db,
            HashMap itemsByPkg, int count) {

        Set pkgSet = itemsByPkg.keySet();
        long[] pkgArray = new long[pkgSet.size()];
        Iterator iterator = pkgSet.iterator();
        for (int j = 0; iterator.hasNext(); j++) {

            pkgArray[j] = ((Long) iterator.next()).longValue();
        }
        LinkedList<Long> noDataKeys = new LinkedList<Long>();
        Cursor cursor = null;
        int i = 0;
        while (true) {

            String page = IdListBuilder.buildPage(
                    pkgArray, 96, i++);
            if (null == page) {

                break;
            }
            try {

                cursor = db.rawQuery("select lower(pkg) from cpu_no_data where pkg in " + page
                        +
                        " ;", null);
                if ((null != cursor) && (cursor.getCount() > 0)) {

                    while (cursor.moveToNext()) {

                        // The count goes up for every returned row, even when no item in the map
                        // matches it.
                        count++;
                        long pkgKey = cursor.getLong(0);
                        LinkedList pkgItems = (LinkedList) itemsByPkg
                                .get(pkgKey);
                        if ((null != pkgItems)
                                && (!pkgItems
                                .isEmpty())) {
                            for (ScanItem item : (LinkedList<ScanItem>) pkgItems) {
                                item.info.rank = 0;
                                item.info.status = 2;
                                item.kind = 0;
                                item.score = 2;
                                item.info.isFinal = false;
                            }
                        }

                        // Keys are collected during the loop and removed afterwards, so the key
                        // set is never changed while its page array is in use.
                        noDataKeys.add(Long.valueOf(pkgKey));
                    }
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {

                if (null != cursor) {

                    cursor.close();
                    cursor = null;
                }
            }
        }
        if (!noDataKeys.isEmpty()) {

            for (Long key : noDataKeys) {

                itemsByPkg.remove(key);
            }
        }
        return count;
    }

    /**
     * Tells whether a record expired by comparing the current time with its update time fetched from DB.
     * Status 2 uses the shorter expire time. A missing time counts as not expired; an update time not before the current time counts as expired.
     *
     * @param now Time current system time
     * @param updateTime Time record update time fetched from DB..
     * @param status Primitive int value represents record status.
     * @return Boolean variable to decide whether sorted data expires or not.
     */
    private boolean isStale(final long now, final long updateTime, final int status) {

        // A zero time on either side means no expiry check, so the record counts as not expired.
        if ((0L == now) || (0L == updateTime)) {

            return false;
        }
        // An update time at or after the current time counts as expired. For example, with a
        // current time of 1000 and an update time of 1000, the result is true.
        if (now > updateTime) {

            long age = now - updateTime;
            if (2 == status) {
                // The expiry is 2 days for status 2 and 3 days otherwise. For example, a record 2
                // days old with status 2 is stale, while the same record with status 1 is not.
                return shortExpireMs <= age;
            }
            return this.expireMs <= age;
        }
        return true;
    }

    /**
     * Sets language string value.
     *
     * @param locale Language string value.
     */
    public void setLocale(final String locale) {

        // An empty value keeps the previous locale, so a locale must be set once before loading.
        if (!TextUtils.isEmpty(locale)) {

            this.locale = LangUtils.normalizeLang(locale);
        }
    }

    /**
     * Passes LinkedList object into CpuCacheWriter.
     *
     * @param items LinkedList that needs to pass into writing method.
     */
    public void clearPkgIds(final LinkedList items) {

        this.pkgIdStore.writeCache(items);
    }

    /**
     * Loads CPU usage data for the given items.
     *
     * @param items Scan item list to fetch data.
     * @return Map object holding CPU cloud usage data. Null if failed.
     */
    public Map getCpuInfoMap(Collection items) {
        Map resultInfoMap = null;

        if ((null != items) && (!items.isEmpty())) {
            // The map is built only when some item matched. Every item in the list is then
            // included, keyed by its rule.
            if (loadCpuInfo(items, null)) {

                resultInfoMap = new HashMap();
                for (ScanItem item : (Collection<ScanItem>) items) {
                    ((AppCpuRecord) item.payload).queried = true;
                    resultInfoMap.put(item.rule, item.info);
                }
            }
        }
        return resultInfoMap;
    }


    /**
     * Tells if the field doesn't contain any str distinctive to represent locales.
     *
     * @param desc Description field splitted by ",".
     * @return Boolean variable to decide whether this record has not locale str.
     */
    private boolean lacksLangTag(final String desc) {
        return ((!TextUtils.isEmpty(desc))
                && (desc.indexOf("cn") < 0)
                && (desc.indexOf("en") < 0) && (desc
                .indexOf("tw") < 0));
    }
}
