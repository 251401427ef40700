/*
 * Refreshes locally stored false-kill filter ids and serves them back by category type: 1 for
 * process filters, and 2, 3 and 4 for residual filters. isReady builds a FalseProcCache and
 * queries it with the versions currently stored. It keeps only the returned ids that also appear
 * in the matching local lookup databases, then saves them through the KFalseDBHelper cache or
 * residual instance. Both passes fill one SparseArray of FalseProcStats keyed by type;
 * runQueryInto and the save steps set counts and error codes on it, and applyResults reports it
 * last. removeEntries deletes stored filters up to their recorded versions when given paths that
 * name the cache or residual database.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.AppContextHolder;
import com.alterel.cleancloud.core.CloudQueryFactory;
import com.alterel.cleancloud.core.DeviceInfo;
import com.alterel.cleancloud.core.base.CleanCloudReadOnlyHighFreqDB;
import com.alterel.cleancloud.core.base.DatabaseSession;
import com.alterel.cleancloud.core.cache.CacheConfig;
import com.alterel.cleancloud.core.cache.PkgCacheDatabase;
import com.alterel.cleancloud.core.residual.ResidualConfig;
import com.alterel.cleancloud.core.residual.ResidualDatabase;
import com.alterel.cleancloud.core.util.IdListBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 进程误杀数据本地查询类。
 */
class FalseProcQuery implements FalseCacheSource {
    /**
     * Shared by every caller of nextRandom, which locks on it; seeded once from the clock when the
     * class loads.
     */
    private static Random random = new Random(System.currentTimeMillis());

    @Override
    public FalseCacheEntry getCacheEntry(int type) {
        // Types 1 to 4 select a helper; helperForType returns null for any other value.
        KFalseDBHelper cache = helperForType(type);
        int[] records = cache.loadCategoryIds(type);
        // A null or empty id array yields null rather than an empty set, so a type with no stored
        // ids has no entry.
        if (records != null && records.length > 0) {
            return new ReferenceCountedSet(records);
        }
        return null;
    }

    @Override
    public boolean removeEntries(Collection deletedPaths) {
        boolean result = false;
        // Returns true whenever at least one path is given, whatever the clear calls return; a
        // null or empty collection returns false without touching either database.
        if (deletedPaths != null && !deletedPaths.isEmpty()) {
            Context context = AppContextHolder.getContext();
            CleanCloudConfig config = CloudQueryFactory.getConfig();

            String residualName = ResidualConfig.getDbName(config);
            String cacheName = CacheConfig.getDbName(config);

            // Each element is cast to String. The residual name is tested first, so a path
            // containing both names clears only residual filters; a path matching neither is
            // skipped, and several matching paths repeat the same clear.
            for (Object item : deletedPaths) {
                String target = (String)item;
                if (target.contains(residualName)) {
                    clearResidualEntries(context, config);
                } else if (target.contains(cacheName)) {
                    clearPkgEntries(context, config);
                }
            }

            result = true;
        }

        return result;
    }

    private boolean clearPkgEntries(Context context, CleanCloudConfig config) {
        boolean result = false;
        // The stored process version bounds the delete: for version 7 the single range has begin
        // 1, the type-1 category, and end 7. A missing record or version 0 deletes nothing and
        // returns false.
        PkgVersionInfo falseProc = FalseProcCache.loadFalseProcFromDb(context, config);
        if (falseProc != null && falseProc.version > 0) {
            Range[] ranges = new Range[1];
            Range range = new Range();
            range.begin = 1;
            range.end = falseProc.version;
            ranges[0] = range;
            KFalseDBHelper dbhelper = KFalseDBHelper.getCacheInstance();
            result = dbhelper.deleteStaleFilters(ranges);
        }
        return result;
    }

    private boolean clearResidualEntries(Context context, CleanCloudConfig config) {
        boolean result = false;
        VersionInfo version = FalseProcCache.loadResidualFromDb(context, config);
        // One range is made per positive version, with begin set to the category type (3 dir, 2
        // pkg, 4 repkg) and end to that version. For example, dir 5, pkg 0 and repkg 2 give the
        // ranges (3,5) and (4,2).
        if (version != null && (version.dirVersion > 0 || version.pkgVersion > 0 || version.repkgVersion > 0)) {
            ArrayList<Range> ranges = new ArrayList<Range>(3);
            if ( version.dirVersion > 0 ) {
                Range range = new Range();
                range.begin = 3;
                range.end = version.dirVersion;
                ranges.add(range);
            }
            if ( version.pkgVersion > 0 ) {
                Range range = new Range();
                range.begin = 2;
                range.end = version.pkgVersion;
                ranges.add(range);
            }
            if ( version.repkgVersion > 0 ) {
                Range range = new Range();
                range.begin = 4;
                range.end = version.repkgVersion;
                ranges.add(range);
            }
            KFalseDBHelper dbHelper = KFalseDBHelper.getResidualInstance();
            Range[] rangeArr = new Range[ranges.size()];
            ranges.toArray(rangeArr);
            result = dbHelper.deleteStaleFilters(rangeArr);
        }
        return result;
    }

    @Override
    public boolean isReady() {
        boolean result = false;
        SparseArray<FalseProcStats> stats = new SparseArray<FalseProcStats>();
        // Both passes run even when the first fails, because each is its own statement; they share
        // stats so applyResults sees every type touched.
        boolean proc = collectPkgResults(stats);
        boolean residual = collectResidualResults(stats);
        // True only when both the process save and the residual save succeed.
        result = proc && residual;
        // Reporting happens whatever the outcome; with cancel false, it is sampled unless some
        // error code was set.
        applyResults(stats, false);
        return result;
    }

    private VersionInfo readResidualCounts() {
        KFalseDBHelper dbhelper = KFalseDBHelper.getResidualInstance();
        VersionInfo version = null;
        // Version values come back as strings keyed by category name. A null map returns null,
        // while any non-null map yields a VersionInfo whose absent entries are left untouched.
        TreeMap versionDatas = dbhelper.loadDataVersions();
        if (versionDatas != null) {
            version = new VersionInfo();
            // A parse failure ends the block, so fields after the bad value stay unparsed while
            // earlier ones keep what was set; a non-numeric pkg string leaves all three untouched.
            try {
                String pkg = (String)versionDatas.get(KFalseDBHelper.getCategoryName(2));
                if (!TextUtils.isEmpty(pkg)) {
                    version.pkgVersion = Integer.parseInt(pkg);
                }

                String dir = (String)versionDatas.get(KFalseDBHelper.getCategoryName(3));
                if (!TextUtils.isEmpty(dir)) {
                    version.dirVersion = Integer.parseInt(dir);
                }

                String repkg = (String)versionDatas.get(KFalseDBHelper.getCategoryName(4));
                if (!TextUtils.isEmpty(repkg)) {
                    version.repkgVersion = Integer.parseInt(repkg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    private PkgVersionInfo readProcCounts() {
        KFalseDBHelper dbhelper = KFalseDBHelper.getCacheInstance();
        PkgVersionInfo version = null;
        // Same scheme as readResidualCounts but for category 1 only; an unparseable value leaves
        // the version untouched and is only printed.
        TreeMap datas = dbhelper.loadDataVersions();
        if (datas != null) {
            version = new PkgVersionInfo();
            try {
                String filter = (String)datas.get(KFalseDBHelper.getCategoryName(1));
                if (!TextUtils.isEmpty(filter)) {
                    version.version = Integer.parseInt(filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    private boolean collectPkgResults(SparseArray<FalseProcStats> stats) {
        boolean result = false;
        CleanCloudConfig config = CloudQueryFactory.getConfig();
        Context context = AppContextHolder.getContext();
        // The stored version may be null when the version table could not be read; it is passed to
        // queryFalseProc either way.
        PkgVersionInfo procCounts = readProcCounts();
        FalseProcCache cache = buildQuery(context, config);
        PacketParseResult packet = cache.queryFalseProc(procCounts, context, config);
        // Only the packet's first set is used. record.count carries type 1 and doubles as the
        // stats key, so the stats entry must be put before saveGroupOne looks it up by that key.
        if (packet != null && packet.entry != null && packet.entry.firstSet != null) {
            ArrayList<ProcRecord> records = new ArrayList<ProcRecord>(1);
            ProcRecord record = new ProcRecord();
            record.count = 1;
            record.info = packet.entry.firstSet;
            records.add(record);
            // Every record built in this class uses push version "0" and source 1.
            FalseProcStats procStats = newRecord("0", record, (byte) 1);
            procStats.lastDataVersion = packet.entry.firstSet.version;
            stats.put(record.count, procStats);

            result = saveGroupOne(records, false, stats);
        }

        return result;
    }

    public boolean collectResidualResults(SparseArray<FalseProcStats> stats) {
        boolean result = false;
        CleanCloudConfig config = CloudQueryFactory.getConfig();
        Context context = AppContextHolder.getContext();
        VersionInfo residualCounts = readResidualCounts();
        // A fresh FalseProcCache is built for this pass too; the stored versions handed to
        // queryResidual may be null.
        FilterParseResult pkgs = buildQuery(context, config).queryResidual(residualCounts, context, config);
        if (pkgs != null && pkgs.entry != null) {
            ArrayList<ProcRecord> records = new ArrayList<ProcRecord>(3);
            // The sets map to types as follows: secondSet to 2, firstSet to 3 and thirdSet to 4,
            // matching the pkg, dir and repkg names read in readResidualCounts.
            if (pkgs.entry.secondSet != null) {
                ProcRecord record = new ProcRecord();
                record.count = 2;
                record.info = pkgs.entry.secondSet;
                records.add(record);
                FalseProcStats procStats = newRecord("0", record, (byte) 1);
                procStats.lastDataVersion = pkgs.entry.secondSet.version;
                stats.put(record.count, procStats);
            }

            if (pkgs.entry.firstSet != null) {
                ProcRecord record = new ProcRecord();
                record.count = 3;
                record.info = pkgs.entry.firstSet;
                records.add(record);
                FalseProcStats procStats = newRecord("0", record, (byte) 1);
                procStats.lastDataVersion = pkgs.entry.firstSet.version;
                stats.put(record.count, procStats);
            }

            if (pkgs.entry.thirdSet != null) {
                ProcRecord record = new ProcRecord();
                record.count = 4;
                record.info = pkgs.entry.thirdSet;
                records.add(record);
                FalseProcStats procStats = newRecord("0", record, (byte) 1);
                procStats.lastDataVersion = pkgs.entry.thirdSet.version;
                stats.put(record.count, procStats);
            }

            // An entry with no sets saves nothing and leaves the result false.
            if (records.size() > 0) {
                result = saveGroupTwo(records, false, stats);
            }
        }

        return result;
    }

    private FalseProcCache buildQuery(Context context, CleanCloudConfig config) {
        // Built anew on each call, so no query state carries over between the process and residual
        // passes.
        FalseProcCache cache = new FalseProcCache(context, config);

        // The device id and version code, a fixed language and a fixed key pair are all applied
        // before the caller issues any query.
        cache.setCloudParam(DeviceInfo.getDeviceId(), DeviceInfo.getVersionCode());

        cache.setLanguage("en");
        cache.setKey((short) 1111, "PLACEHOLDER_KEY1", "PLACEHOLDER_KEY2");

        return cache;
    }

    // 1: 进程过滤库；2、3、4: 残留库
    private KFalseDBHelper helperForType(int type) {
        KFalseDBHelper dbHelper = null;
        // Any type outside 1 to 4 falls through the switch and returns null.
        switch (type) {
            case 1:
                dbHelper = KFalseDBHelper.getCacheInstance();
                break;

            case 2:
            case 3:
            case 4:
                dbHelper = KFalseDBHelper.getResidualInstance();
                break;
        }

        return dbHelper;
    }

    /**
     * Adds to target every first-column value that stmt returns from db for source.ids. Returns
     * true when source and db exist and no query raised SQLiteException; a null source returns
     * false without an error code, and empty ids return true with no query.
     */
    public boolean runQueryInto(
            FilterSet source, SQLiteDatabase db, String stmt, TreeSet<Integer> target, FalseProcStats procStats, boolean reset) {
        boolean result = false;

        if ( source != null ) {
            if ( db != null ) {
                result = true;
                if ( source.ids != null && source.ids.length > 0 ) {

                    // 转换成查询用的id串
                    int nOffset = 0;
                    // buildIdList is called with increasing offsets until it returns null. Each
                    // non-null return is appended to stmt, which ends in "in ", giving one query
                    // per call.
                    Cursor cursor = null;
                    while (true) {
                        String value = IdListBuilder.buildIdList(source.ids, '`', nOffset++);
                        if (value == null) {
                            break;
                        }

                        try {
                            // 异常的sql会导致sqlite异常
                            cursor = db.rawQuery(stmt + value, null);
                            if (cursor != null) {
                                // 遍历过滤ID
                                if (cursor.getCount() > 0) {
                                    while ( cursor.moveToNext() ) {
                                        // target is a TreeSet, so an id found in both the primary
                                        // and secondary databases is stored once, and all ids stay
                                        // in ascending order.
                                        target.add(cursor.getInt(0));
                                    }
                                }
                            }
                        } catch (SQLiteException e) {
                            // A failing query sets error 3 and makes the result false. The loop
                            // still goes on, so ids from later queries are collected.
                            if ( procStats != null ) {
                                procStats.errorCode = 3;
                            }
                            result = false;
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                                cursor = null;
                            }
                        }
                    }
                }
            } else {
                // A missing database records error 2 only when reset is true, which executeQuery
                // passes for the primary. A missing secondary, as for type 4, leaves the stats
                // untouched.
                if ( procStats != null && reset ) {
                    procStats.errorCode = 2;
                }
            }
        }

        return result;
    }

    public FilterSet executeQuery(QueryParams params, SparseArray<FalseProcStats> stats) {
        FilterSet result = null;
        // Requires a target and at least one database; otherwise returns null, which queryResidual
        // turns into error 1.
        if ((params.primaryDb != null || params.secondaryDb != null) && params.target != null) {
            TreeSet<Integer> filters = new TreeSet<Integer>();
            FalseProcStats procStats = null;
            if (stats != null) {
                procStats = stats.get(params.scope);
            }
            // 依次查询主库和副库
            runQueryInto(params.target, params.primaryDb, params.primaryWhere, filters, procStats, true);
            // Both return values are ignored; failures surface only as error codes on the stats
            // entry for params.scope.
            runQueryInto(params.target, params.secondaryDb, params.secondaryWhere, filters, procStats, false);

            result = new FilterSet();
            result.version = params.target.version;
            result.type = params.target.type;
            // With no matches, ids is left unset rather than made an empty array, so readers must
            // null-check ids, as the signCount code does.
            if (!filters.isEmpty()) {
                result.ids = new int[filters.size()];
                int i = 0;
                for (int value : filters) {
                    result.ids[i++] = value;
                }
            }
        }
        return result;
    }

    private ArrayList<ProcRecord> buildPkgQueries(ArrayList<ProcRecord> newSets, SparseArray<FalseProcStats> stats) {
        ArrayList<ProcRecord> result = null;
        if (newSets != null && !newSets.isEmpty()) {
            CleanCloudConfig config = CloudQueryFactory.getConfig();
            Context context = AppContextHolder.getContext();
            result = new ArrayList<ProcRecord>();
            ArrayList<QueryParams> params = new ArrayList<QueryParams>();

            CleanCloudReadOnlyHighFreqDB highFreqDB = null;
            DatabaseSession highFreqSession = null;
            PkgCacheDatabase pkgCacheDB = null;
            DatabaseSession pkgCacheSession = null;
            // Only type-1 records produce a query; records of any other type add nothing to the
            // result. Null or empty input returns null.
            for(Object data : newSets) {
                ProcRecord record = (ProcRecord)data;
                switch (record.count) {
                    case 1: {
                        QueryParams param = new QueryParams();
                        param.scope = record.count;
                        param.target = record.info;
                        params.add(param);

                        // Each database is opened, and its session acquired, only on the first
                        // type-1 record and then reused. A null session leaves that database unset
                        // in the params.
                        if ( highFreqDB == null ) {
                            highFreqDB = new CleanCloudReadOnlyHighFreqDB(context, config, CacheConfig.getDbName(config));
                            highFreqSession = highFreqDB.acquireSession();
                        }

                        if ( pkgCacheDB == null ) {
                            pkgCacheDB = new PkgCacheDatabase(context, config, "pkgcache_cache.db");
                            pkgCacheSession = pkgCacheDB.acquireSession();
                        }

                        // The primary is the high-frequency database named by CacheConfig and the
                        // secondary is pkgcache_cache.db; both run the same pkgid query.
                        param.primaryDb = highFreqSession != null ? highFreqSession.database : null;
                        param.primaryWhere = "select pkgid from pkgquery where pkgid in ";
                        param.secondaryDb = pkgCacheSession != null ? pkgCacheSession.database : null;
                        param.secondaryWhere = "select pkgid from pkgquery where pkgid in ";
                    } break;
                }
            }

            for (QueryParams param : params) {
                ProcRecord procRecord = new ProcRecord();
                procRecord.count = param.scope;
                procRecord.info = executeQuery(param, stats);
                FalseProcStats procStats = null;
                if ( stats != null ) {
                    procStats = stats.get(param.scope);
                }
                result.add(procRecord);
                // Info is null when neither database could be opened; the record is still kept.
                if (procStats != null && procRecord.info != null && procRecord.info.ids != null) {
                    // signCount records how many ids matched locally, narrowed to a short.
                    procStats.signCount = (short)procRecord.info.ids.length;
                }
            }

            // 关闭所有数据库
            if (highFreqSession != null) highFreqDB.release(highFreqSession);
            // Each session is released before its database is closed; a database whose session
            // came back null is still closed.
            if ( highFreqDB != null ) highFreqDB.close();
            if (pkgCacheSession != null) pkgCacheDB.release(pkgCacheSession);
            if ( pkgCacheDB != null ) pkgCacheDB.close();
        }

        return result;
    }

    /**
     * 使用新的过滤器集，查询对应的残留清理结果
     * @param targets 包含过滤器的集合
     */
    public ArrayList<ProcRecord> queryResidual(ArrayList<ProcRecord> targets, SparseArray<FalseProcStats> stats) {
        // Mirrors buildPkgQueries for types 2 to 4. It shares one high-frequency residual database
        // as the primary and opens a type-specific secondary only when that type appears. Null or
        // empty targets return null.
        ArrayList<ProcRecord> result = null;
        if (targets != null && !targets.isEmpty()) {
            CleanCloudReadOnlyHighFreqDB highFreqDB = null;
            DatabaseSession highFreqSession = null;
            ResidualDatabase pkgCacheDB = null;
            DatabaseSession pkgSession = null;
            ResidualDatabase dirCacheDB = null;
            DatabaseSession dirSession = null;
            CleanCloudConfig config = CloudQueryFactory.getConfig();
            Context context = AppContextHolder.getContext();
            result = new ArrayList<ProcRecord>();

            ArrayList<QueryParams> params = new ArrayList<QueryParams>();
            for(Object data : targets) {
                ProcRecord record = (ProcRecord)data;
                switch (record.count) {
                    case 2:
                    case 3:
                    case 4: {
                        QueryParams param = new QueryParams();
                        param.scope = record.count;
                        param.target = record.info;
                        params.add(param);

                        if ( highFreqDB == null ) {
                            highFreqDB = new CleanCloudReadOnlyHighFreqDB(context, config, ResidualConfig.getDbName(config));
                            highFreqSession = highFreqDB.acquireSession();
                        }

                        param.primaryDb = highFreqSession != null ? highFreqSession.database : null;
                        // Type 2 pairs with residual_pkgcache.db and pkgid queries, and type 3
                        // with residual_dircache.db and dirid queries. Type 4 queries repkgquery
                        // in the primary only, with no secondary.
                        if ( record.count == 2 ) {
                            if ( pkgCacheDB == null ) {
                                pkgCacheDB = new ResidualDatabase(context, config, "residual_pkgcache.db");
                                pkgSession = pkgCacheDB.acquireSession();
                            }

                            param.primaryWhere = "select pkgid from pkgquery where pkgid in ";
                            param.secondaryDb = pkgSession != null ? pkgSession.database : null;
                            param.secondaryWhere = "select pkgid from pkgquery where pkgid in ";
                        } else if ( record.count == 3 ) {
                            if ( dirCacheDB == null ) {
                                dirCacheDB = new ResidualDatabase(context, config, "residual_dircache.db");
                                dirSession = dirCacheDB.acquireSession();
                            }

                            param.primaryWhere = "select dirid from dirquery where dirid in ";
                            param.secondaryDb = dirSession != null ? dirSession.database : null;
                            param.secondaryWhere = "select dirid from dirquery where dirid in ";
                        } else {
                            param.primaryWhere = "select pkgid from repkgquery where pkgid in ";
                            param.secondaryDb = null;
                            param.secondaryWhere = null;
                        }
                    } break;
                }
            }

            for (QueryParams param : params) {
                ProcRecord procRecord = new ProcRecord();
                procRecord.count = param.scope;
                procRecord.info = executeQuery(param, stats);
                FalseProcStats procStats = null;
                if ( stats != null ) {
                    procStats = stats.get(param.scope);
                }
                // Unlike buildPkgQueries, a null info is left out of the result and sets error 1
                // on that type's stats, which later forces a report in applyResults.
                if ( procRecord.info == null ) {
                    if ( procStats != null ) {
                        procStats.errorCode = 1;
                    }
                } else {
                    result.add(procRecord);
                    if (procStats != null && procRecord.info.ids != null) {
                        procStats.signCount = (short)procRecord.info.ids.length;
                    }
                }
            }

            // 关闭所有数据库
            if ( highFreqSession != null ) highFreqDB.release(highFreqSession);
            if ( highFreqDB != null ) highFreqDB.close();
            if ( pkgSession != null ) pkgCacheDB.release(pkgSession);
            if ( pkgCacheDB != null ) pkgCacheDB.close();
            if ( dirSession != null ) dirCacheDB.release(dirSession);
            if ( dirCacheDB != null ) dirCacheDB.close();
        }

        return result;
    }

    private boolean saveGroupOne(ArrayList<ProcRecord> results, boolean cancel, SparseArray<FalseProcStats> stats) {
        boolean result = false;
        if (results != null && !results.isEmpty()) {
            // The local lookup runs first, then the cache helper saves its records; some of those
            // records can carry a null info.
            ArrayList<ProcRecord> newSets = buildPkgQueries(results, stats);
            KFalseDBHelper dbHelper = KFalseDBHelper.getCacheInstance();
            result = dbHelper.saveFilterItems(newSets, cancel, stats);
        }

        return result;
    }

    private boolean saveGroupTwo(ArrayList<ProcRecord> results, boolean cancel, SparseArray<FalseProcStats> stats) {
        boolean result = false;

        if (results != null && !results.isEmpty()) {
            // queryResidual drops failed types, so the residual helper may receive fewer records
            // than were passed in, or an empty list.
            ArrayList<ProcRecord> newSets = queryResidual(results, stats);
            KFalseDBHelper dbHelper = KFalseDBHelper.getResidualInstance();
            result = dbHelper.saveFilterItems(newSets, cancel, stats);
        }

        return result;
    }

    private FalseProcStats newRecord(String pushVersion, ProcRecord record, byte source) {
        FalseProcStats stats = new FalseProcStats();

        stats.pushVersion = pushVersion;
        // procTime is seconds since the epoch cast to int, and type is the record's count narrowed
        // to a byte. record.info must be non-null, which every caller checks before building.
        stats.procTime = (int) (System.currentTimeMillis() / 1000);
        stats.type = (byte)record.count;
        stats.dataVersion = record.info.version;
        stats.source = source;

        return stats;
    }

    public static double nextRandom() {
        double value = 0.0;
        // Locking on the shared Random serializes calls from several threads; the value lies in
        // [0, 1).
        synchronized ( random) {
            value = random.nextDouble();
        }

        return value;
    }

    private void applyResults(SparseArray<FalseProcStats> stats, boolean cancel) {
        final int total = stats.size();
        boolean result = true;
        // When cancel is true, every entry is reported without sampling.
        if (!cancel) {
            boolean checkRate = true;
            // 1>查询发生异常直接上报
            for (int i = 0; i < total; i++) {
                FalseProcStats item = stats.valueAt(i);
                if (item.errorCode != 0) {
                    checkRate = false;
                    break;
                }
            }

            // 2>查询过程无异常时，进行采样上报
            if (checkRate) {
                // rate falls in 0 to 999, and the 51 values from 0 to 50 report, about 5.1
                // percent. For example, 0.0508 gives rate 50 and reports, while 0.0512 gives 51
                // and does not.
                int rate = (int)(nextRandom() * 1000);
                result = (rate >= 0 && rate <= 50);
            }
        }

        if (result) {
            // An empty stats array reports nothing; each entry is reported with the same cancel
            // flag.
            for (int i = 0; i < total; i++) {
                FalseProcStats item = stats.valueAt(i);
                item.report(cancel);
            }
        }
    }
}
