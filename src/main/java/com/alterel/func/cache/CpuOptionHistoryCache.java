/*
 * Stores a history of apps flagged for abnormal CPU use and then optimized, in three SQLite
 * tables: one row per optimization event, one summary row per package with a running count and an
 * uninstalled flag, and an ignore list with timestamps. Callers take the shared instance and save
 * events with saveAbnormalApp, which inserts a history row and then bumps that package's summary
 * count. Reads return the latest record, record lists, counts in a time window or the ignore
 * times. Marking a package uninstalled flags its summary, trims its history to the three newest
 * events and drops its ignore entry. Reads and writes go through a lazily built ProviderAccess,
 * while the nested helper defines the schema of the database file that getWritableDb hands out.
 */
package com.alterel.func.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.dao.ProviderAccess;
import com.alterel.func.process.CpuUsageRecord;
import com.alterel.provider.DatebaseProvider;
import com.alterel.watcher.AbnormalCpuApp;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;
import util.collection.AppInfoMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.content.Context;

public class CpuOptionHistoryCache {
   /**
    * Shared instance, created on the first getInstance call.
    */
   private static CpuOptionHistoryCache instance;
    /**
     * Schema helper for the database file; set by openDatabase and, if still null, by
     * getWritableDb.
     */
    private SQLiteOpenHelper dbHelper;
   /**
    * Provider access object built once by getDao; every read and write below goes through it
    * rather than through dbHelper.
    */
   private ProviderAccess dao = null;
   private final int dbVersion = 3;

    /**
     * Table and column names are static so the nested helper's CREATE statements and the queries
     * here use the same strings.
     */
    static String historyTable = "cpu_opt_history";
    static String summaryTable = "cpu_opt_history_summary";
    static String totalOptCountColumn = "total_opt_count";             //清理总次数
    static String isUninstalledColumn = "is_uninstalled";
    static String ignoreTable = "cpu_ingore";
    
    /**
     * Lazily creates the instance on first call, and construction tries to open the database
     * helper straight away.
     */
    public static CpuOptionHistoryCache getInstance(){
        if( instance == null ) {
            instance = new CpuOptionHistoryCache();
        }
        return instance;
    }
    
    public CpuOptionHistoryCache(){
        openDatabase();
    }

	/**
	 * 打开数据库
	 * 
	 * @return
	 */
    public boolean openDatabase(){
        // Any exception while getting the helper is swallowed, so false means dbHelper may still
        // be null until getWritableDb retries.
        boolean result = false;
        try {
            dbHelper = CpuOptionHistoryCache.DatabaseHelper.getInstance(MoSecurityApplication.getInstance());
            
            result = true;
        } catch (Exception exp){
            // 打开失败时返回 false
        }
        return result;
    }
	
    /**
     * 删除指定应用中比指定时间更早的CPU优化历史记录
     * 
     * @param srcPkg
     * @param time
     * @return 删除了记录时返回 true
     */
    private boolean deleteOlderRecords(String srcPkg , long time){
        // Deletes rows for the package whose last_opt_time is strictly below the cutoff, so rows
        // exactly at the cutoff stay; returns true only if at least one row went.
        boolean result = false;
        ProviderAccess dao = getDao();
        if ( null != dao )
            try{
                // The package and time are passed as bind arguments; string concatenation turns a
                // null package into the text "null".
                long ret = dao.delete(historyTable, 
                        "pn = ? and last_opt_time < ?", 
                        new String[]{""  + srcPkg, "" + time});
                if ( ret > 0 ) result = true;
            }  catch (Exception exp){
                exp.printStackTrace();
            }
            return result;
        }
	/**
	 * 保存AbnormalCpuApp记录
	 * 
	 * @param record
	 * @return
	 */
    public boolean saveAbnormalApp(CpuUsageRecord record){
        // A record with no app or an empty package name is rejected before any database work.
        if( record == null || record.getApp() == null || 
           TextUtils.isEmpty(record.getApp().packageName) ) return false;
        boolean result = false;
        ProviderAccess dao = getDao();
        if ( null != dao ){
            AbnormalCpuApp app = record.getApp();
            try{
                ContentValues values = new ContentValues();
                values.put("pn", app.packageName);
                values.put("cpu_usage", app.cpuUsage);
                // An empty version name is left out, so the column stays NULL for that row.
                if( !TextUtils.isEmpty(app.versionName)) values.put("version_name", app.versionName);
                values.put("oom", app.oom);
                values.put("pid", app.pid);
                values.put("first_abnormal_time", app.firstAbnormalTime);
                values.put("last_abnormal_time", app.lastAbnormalTime);
                values.put("abnormal_count", app.abnormalCount);
                values.put("last_open_time", app.lastOpenTime );
                values.put("is_total_screen_off", (app.totalScreenOff ? 1 : 0) );
                // The record's CPU rate is stored in last_opt_type, and getLastRecord and
                // getRecords read it back into setCpuRate.
                values.put("last_opt_type", record.getCpuRate() );
                // The optimization time is taken here as the save time, not from the record.
                values.put("last_opt_time", System.currentTimeMillis() );
                long ret = dao.insert(historyTable, null, values);
                // The summary count is only touched after the history insert reports a row id, so
                // a failed insert leaves the count alone.
                if( ret > 0 ) {
                    // Read-then-write increment: for example, a stored count of 4 becomes 5, and a
                    // package with no summary row starts at 0 and becomes 1 through the insert
                    // branch of updateOptCount.
                    int curCount = getOptCount(app.packageName);
                    curCount += 1;
                    updateOptCount(app.packageName , curCount, System.currentTimeMillis() );
                    result = true;
                }
            } catch (Exception exp){
                exp.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取指定的应用总记录清理次数
     * 
     * @param srcPkg 应用包名
     * @return 若不能获取有效的记录，则返回 0 
     */
    public int getOptCount(String srcPkg){
       
        // Returns 0 for an empty name, a missing provider, no summary row or any query error, so
        // callers cannot tell a missing row from a real count of zero.
        if( TextUtils.isEmpty(srcPkg) ) return 0;
        int result = 0;
        try {
            ProviderAccess dao = getDao();
            if( dao == null ) return result;
            Cursor cursor = dao.queryOrdered(summaryTable, 
                    new String[]{totalOptCountColumn}, 
                    "pn = ?", new String[]{srcPkg}, null,null,null);
            if( cursor != null ){
                try{
                    if( cursor.getCount() > 0 && cursor.moveToFirst() ){
                        // Only the first matching summary row is read; column 0 is total_opt_count
                        // because it is the sole projected column.
                        result = cursor.getInt(0);
                    }
                } catch(Exception exp){
                    System.out.println(exp.getLocalizedMessage());
                }  finally{
                    cursor.close();
                }
            }
        } catch (Exception exp){
            exp.printStackTrace();
        }
       return result;
    }
    
    /**
     * 获取指定包名的最近一次CPU清理记录
     * 
     * @param srcPkg 要查找的应用包名
     * @return 如果没有有效记录或期间任何异常，则返回null。
     */
    public CpuUsageRecord getLastRecord(String srcPkg){
        CpuUsageRecord result = null;
        try {
            ProviderAccess dao = getDao();
            if( dao == null ) return null;
            // The package check comes after getDao, so an empty name still triggers creation of
            // the provider access object.
            if( TextUtils.isEmpty(srcPkg) ) return null;  // 这里传入特定的包名，
            Cursor cursor = dao.queryOrdered(historyTable, null, 
                    "pn = ?", new String[]{srcPkg}, null,null,
                    "last_opt_time desc");   // 按照优化时间戳的降幂序排列
            if( cursor != null ){
                try{
                    if( cursor.moveToFirst() ){
                        result = new CpuUsageRecord();
                        AbnormalCpuApp app = new AbnormalCpuApp();
                        String pkg = cursor.getString(cursor.getColumnIndex("pn"));
                        int cpuUsage = cursor.getInt(cursor.getColumnIndex("cpu_usage"));
                        String versionName = cursor.getString(cursor.getColumnIndex("version_name"));
                        int oom= cursor.getInt(cursor.getColumnIndex("oom"));
                        int pid = cursor.getInt(cursor.getColumnIndex("pid"));
                        int abnormalCount = cursor.getInt(cursor.getColumnIndex("abnormal_count"));
                        long first = cursor.getLong(cursor.getColumnIndex("first_abnormal_time"));
                        long last = cursor.getLong(cursor.getColumnIndex("last_abnormal_time"));
                        long openTime = cursor.getLong(cursor.getColumnIndex("last_open_time"));
                        long optTime = cursor.getLong(cursor.getColumnIndex("last_opt_time"));
                        int optType = cursor.getInt(cursor.getColumnIndex("last_opt_type"));
                        result.setTime(optTime);
                        result.setCpuRate(optType);
                        app.packageName = pkg;
                        app.cpuUsage = cpuUsage;
                        // is_total_screen_off is not read back, so the returned app keeps
                        // AbnormalCpuApp's default for that field.
                        if( !TextUtils.isEmpty(versionName)) app.versionName = versionName;
                        app.oom = oom;
                        app.pid = pid;
                        app.abnormalCount = abnormalCount;
                        app.firstAbnormalTime = first;
                        app.lastAbnormalTime = last;
                        app.lastOpenTime = openTime;
                        result.setApp( app );
                    }
                } catch(Exception exp){
                    exp.printStackTrace();
                    // A failure while mapping columns discards the partly filled record, so
                    // callers get null rather than a half-built one.
                    result = null;
                }  finally{
                    cursor.close();
                }
            }
        } catch (Exception exp){
            exp.printStackTrace();
        }
       return result;
    }
    
    /**
     * 获取指定包名或所有包名的CPU清理记录列表
     * 
     * @param srcPkg 要精确查找的包名(如果为空表示获取所有的)
     * @param limit 返回的数量限制(如果小于等于0表示此结果集不受数量限制)
     * @return 如果没有找到任何视符合条件的记录，则返回 空列表，若无法获取数据访问对象则返回 null。
     */
    public List getRecords( String srcPkg , int limit){
        // The list is created before the provider check, so a null return means no provider, while
        // an empty list means no matching rows or a query failure.
        List result = new ArrayList();
        try {
            ProviderAccess dao = getDao();
            if( dao == null ) return null;
            Cursor cursor = null;
            if( TextUtils.isEmpty(srcPkg) ){
                // With no package, every history row is returned and no sort order is requested.
                cursor = dao.queryOrdered(historyTable, null, null, null, null,null,null);
            } else {
                cursor = dao.queryOrdered(historyTable, 
                                null, "pn = ?", new String[]{srcPkg} , 
                                null,null,
                                "last_opt_time desc");
            }
            if( cursor != null ){
                try{
                    if( cursor.getCount() > 0 && cursor.moveToFirst() ){
                        do{
                            // The limit is checked at the top of each pass: with limit 2, two
                            // records are added, and the third pass breaks before reading the row;
                            // a limit of 0 or less reads every row.
                            if( limit > 0 && result.size() == limit ) break;
                            CpuUsageRecord record = new CpuUsageRecord();
                            AbnormalCpuApp app = new AbnormalCpuApp();
                            String pkg = cursor.getString(cursor.getColumnIndex("pn"));
                            int cpuUsage = cursor.getInt(cursor.getColumnIndex("cpu_usage"));
                            String versionName = cursor.getString(cursor.getColumnIndex("version_name"));
                            int oom= cursor.getInt(cursor.getColumnIndex("oom"));
                            int pid = cursor.getInt(cursor.getColumnIndex("pid"));
                            int abnormalCount = cursor.getInt(cursor.getColumnIndex("abnormal_count"));
                            long first = cursor.getLong(cursor.getColumnIndex("first_abnormal_time"));
                            long last = cursor.getLong(cursor.getColumnIndex("last_abnormal_time"));
                            long openTime = cursor.getLong(cursor.getColumnIndex("last_open_time"));
                            long optTime = cursor.getLong(cursor.getColumnIndex("last_opt_time"));
                            int optType = cursor.getInt(cursor.getColumnIndex("last_opt_type"));
                            record.setTime(optTime);
                            record.setCpuRate(optType);
                            app.packageName = pkg;
                            app.cpuUsage = cpuUsage;
                            if( !TextUtils.isEmpty(versionName)) app.versionName = versionName;
                            app.oom = oom;
                            app.pid = pid;
                            app.abnormalCount = abnormalCount;
                            app.firstAbnormalTime = first;
                            app.lastAbnormalTime = last;
                            app.lastOpenTime = openTime;
                            record.setApp( app );
                            result.add( record );
                        } while( cursor.moveToNext() );
                    }
                } catch(Exception exp){
                    // An exception mid-loop leaves the records read so far in the returned list.
                    exp.printStackTrace();
                }  finally{
                    cursor.close();
                }
            }
        } catch (Exception exp){
            exp.printStackTrace();
        }
       return result;
    }
    
    /**
     * 修改清理总计次数项
     * 
     * @param srcPkg 要修改的包名
     * @param count 总计次数
     * @param lastOptTime 最近优化时间
     * @return true 如果操作成功完成；false其他
     */
    private boolean updateOptCount( String srcPkg , int count , long lastOptTime ){
        // Upsert of the package's summary row, which also clears the uninstalled flag whenever the
        // count changes.
        if( TextUtils.isEmpty(srcPkg) ) return false;
        boolean result = false;
        ProviderAccess dao = getDao();
        try {
            if( null!= dao ){
                ContentValues values = new ContentValues();
                values.put(totalOptCountColumn , count );
                values.put("last_opt_time" , lastOptTime );
                values.put(isUninstalledColumn , 0 );
                // The label lookup may return the package name itself, so the update only
                // overwrites app_name with a real, distinct label.
                String appName = LabelNameCache.getInstance().getAppLabel(srcPkg , null );
                if( !TextUtils.isEmpty(appName) && !appName.equals(srcPkg)){
                    values.put("app_name", appName);
                }
                // Update first; zero affected rows means no summary row exists yet, so the package
                // is added and a new row is inserted.
                long ret = dao.update(summaryTable, values,  "pn = ?", new String[]{srcPkg});
                if( ret <=0 ){
                    values.put("pn", srcPkg);
                    // On insert, app_name takes whatever the lookup returned, even if it is empty
                    // or equal to the package name.
                    values.put("app_name", appName );
                    ret = dao.insert(summaryTable, null, values ); 
                }
                if( ret > 0 ) result = true;              
            }
        } catch (Exception exp){
            exp.printStackTrace();
        }
        return result;
    }
    
    /**
     * Clears the uninstalled flag on an existing summary row only; a package with no summary row
     * gets false and no row is created.
     */
    public boolean markReinstalled(String srcPkg){
        if( TextUtils.isEmpty(srcPkg)) return false;
        boolean result = false;
        ProviderAccess dao = getDao();
        try {
       
            if( dao != null ){
                ContentValues values = new ContentValues();
                values.put(isUninstalledColumn, 0 );
                long ret = dao.update(summaryTable, values,  "pn = ?" , new String[]{srcPkg});
                if( ret  > 0 ){
                   result = true;
                }
            }
        } catch( Exception exp){
            exp.printStackTrace();
        }
        return result;
    }

    public boolean markUninstalled( String srcPkg ){
        boolean result = false;
        if( ! TextUtils.isEmpty(srcPkg )){
            ProviderAccess dao = getDao(); 
            try {
                if( dao != null ){
                    ContentValues values = new ContentValues();
                    values.put(isUninstalledColumn, 1 );
                    // Everything after this update runs only when a summary row exists, so
                    // packages never saved through saveAbnormalApp keep their history and ignore
                    // entries.
                    long ret = dao.update(summaryTable, values,  "pn = ?" , new String[]{srcPkg});
                    if( ret  > 0 ){
                        
                        // The third-newest time is the cutoff: with times 50, 40, 30, 20, 10, the
                        // cutoff is 30 and rows 20 and 10 are deleted, leaving three rows.
                        long threeLatestTime = getThirdLatestOptTime(srcPkg);
                        // -1 means the package has three or fewer history rows, or the lookup
                        // failed, so nothing is deleted.
                        if ( threeLatestTime > 0 ){
                            // 只保留最近的几条历史记录
                            deleteOlderRecords( srcPkg , threeLatestTime );
                            
                        }
                        // The ignore entry is removed whether or not any history was trimmed.
                        removeIgnoreEntry(srcPkg);
                        result = true;
                    }
                            
                }
            } catch (Exception exp) {
               exp.printStackTrace();
            }
        }
        
        return result ;
    }
    
    /**
     * Both bounds are exclusive: with from 100 and to 200, rows at exactly 100 or 200 are not
     * counted.
     */
    public int countRecordsInRange(String srcPkg , long from , long to ){
        
        try {
            ProviderAccess dao = getDao();
            // -1 signals no provider; a null cursor or a query error gives 0, which is
            // indistinguishable from no matching rows.
            if( dao == null )  return -1;
            Cursor cursor = dao.queryOrdered(historyTable, 
                    new String[]{"pn"}, 
                    "pn = ? and last_opt_time > ? and last_opt_time < ?", 
                    new String[]{srcPkg,"" + from , "" + to} , null , null , null );
            if( cursor != null ){
                try{
                    return cursor.getCount();
                } catch(Exception exp){
                    exp.printStackTrace();
                }  finally{
                    cursor.close();
                }
            }
        } catch (Exception exp){
            exp.printStackTrace();
        }
        return 0;
    }
    
    /**
     * Returns the last_opt_time at row index 2 of the newest-first list, which is the third-newest
     * event.
     */
    private long getThirdLatestOptTime(String srcPkg){
        long result = -1;
        ProviderAccess interf = this.getDao();
        try {
            if( interf != null ){
                Cursor cursor = interf.queryOrdered( historyTable , 
                        new String[]{"last_opt_time"} ,
                        "pn = ?", new String[]{"" + srcPkg}, null, null , 
                        "last_opt_time desc" );
                if( cursor != null ){
                    try{
                            // More than three rows are required, so with exactly three nothing
                            // would be trimmed anyway and -1 is kept.
                            if (cursor.getCount() > 3) {
                                if(cursor.moveToPosition(2)){
                                    result = cursor.getLong( 0 );
                                }
                            }
                    } catch(Exception exp){
                        exp.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                }
            }
        }catch (Exception exp){
            exp.printStackTrace();
        }
        return result;
    }
    
    /**
     * 保存指定的对象至忽略名单
     * @param srcPkg 要忽略的包名
     * @param type 忽略类型
     * @return
     */
    public boolean saveIgnoreEntry(String srcPkg, int type) {
        // Upsert keyed by package: an existing entry gets a fresh timestamp and type, otherwise a
        // row is inserted.
        boolean result = false;
        if (!TextUtils.isEmpty(srcPkg)) {
            ProviderAccess iface = this.getDao();
            if (iface != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("pn", srcPkg);
                    values.put("last_opt_time", System.currentTimeMillis());
                    values.put("type", type);
                    long ret = iface.update(ignoreTable, values, "pn = ?" , new String[]{srcPkg});
                    if (ret > 0) {
                        result = true;
                    } else {
                        // The insert's result is not checked, so true is returned whenever the
                        // insert call does not throw.
                        iface.insert(ignoreTable, null, values);
                        result = true;
                    }

                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
        return result;
    }
    
    /**
     * 获取忽略名单 (如果没有任何名单，则返回空集合；无法获取数据访问对象时返回 null)
     * 
     * @return
     */
    public Map getIgnoreTimes(){
        // Maps each package to the last_opt_time of its ignore entry; the map is built before the
        // provider check, so null means no provider and an empty map means no entries or a query
        // error.
        Map result = new AppInfoMap();
        try {
            ProviderAccess iface = this.getDao();
            if( iface == null ) return null;
            Cursor cursor = iface.queryOrdered(ignoreTable, 
                    null, null, null, null, null , null);
            if( cursor != null ){
                try{
                    if( cursor.getCount() > 0 && cursor.moveToFirst() ){
                        // The map's lock is held for the whole fill loop.
                        synchronized( result ){
                            do{
                                String pkg = cursor.getString(cursor.getColumnIndex("pn"));
                                long ls = cursor.getLong(cursor.getColumnIndex("last_opt_time"));
                                
                                // Rows with an empty package are skipped; if a package appears
                                // twice, Map.put keeps the value from the later row.
                                if( ! TextUtils.isEmpty(pkg)) {
                                    result.put(pkg, ls);
                                }
                            } while( cursor.moveToNext() );
                        }
                    }
                } catch(Exception exp){
                    exp.printStackTrace();
                }  finally{
                    cursor.close();
                }
            } 
        } catch (Exception exp){
            exp.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true only if at least one ignore row was deleted; an absent entry gives false.
     */
    public boolean removeIgnoreEntry(String srcPkg){
        boolean result = false;
        ProviderAccess iface = this.getDao();
        if( iface != null ){
            try {
                long ret = iface.delete( ignoreTable , 
                        "pn = ?" , new String[]{"" + srcPkg});
                if( ret > 0 ){
                    result = true;
                }
            }catch( Exception exp){
               exp.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * 获取数据库操作权限
     */
    public SQLiteDatabase getWritableDb(){
    	ProcessRole.checkServiceProcess();
    	
        SQLiteDatabase result = null;
        // Retries helper creation if openDatabase failed; only an exception from that retry gives
        // null here.
        if(  dbHelper == null ){
            try {
                dbHelper = CpuOptionHistoryCache.DatabaseHelper.getInstance(MoSecurityApplication.getInstance());
            }catch( Exception exp ){
                return result;
            }
        }
        // Exceptions from opening the writable database are not caught and reach the caller.
        result = dbHelper.getWritableDatabase();
        return result;
    }

    
    /**
     * Synchronized so concurrent first calls share one ProviderAccess bound to the CPU
     * optimization cache URI.
     */
    public synchronized ProviderAccess getDao(){
        if( dao == null ){
            dao = new ProviderAccess(MoSecurityApplication.getInstance() ,
                    Uri.parse(DatebaseProvider.CPU_OPT_CACHE_URI));
        }
        return dao;
    }

    /**
     * 创建数据库定义接口
     */
    static class DatabaseHelper extends SQLiteOpenHelper {
        private static DatabaseHelper instance  = null;

        /**
         * Synchronized lazy singleton so all callers share one helper and one connection to the
         * database file.
         */
        public static synchronized DatabaseHelper getInstance(Context context){
            if( instance == null ){
                instance = new DatabaseHelper(context); 
            }
            return instance;
        }

        public DatabaseHelper(Context context) {
            // Opens "cpu_cache.db" with schema version 3; a stored version below 3 makes
            // SQLiteOpenHelper call onUpgrade on first open.
            super(context, "cpu_cache.db", null, 3);
        }

        /**
         * All three CREATE statements use IF NOT EXISTS, so running them against a database that
         * already has the tables changes nothing.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // 历史记录表主要记录应用的临时信息
            db.execSQL("CREATE TABLE IF NOT EXISTS " + CpuOptionHistoryCache.historyTable
                    + "(_id integer primary key autoincrement,pn TEXT,version_name TEXT,cpu_usage INTEGER,oom INTEGER,pid INTEGER,first_abnormal_time LONG,last_abnormal_time LONG,abnormal_count INTEGER,last_open_time LONG,is_total_screen_off INTEGER,last_opt_type INTEGER DEFAULT 0,last_opt_time LONG );");
            // 统计记录表主要记录应用的总计或累计信息
            db.execSQL("CREATE TABLE IF NOT EXISTS " + CpuOptionHistoryCache.summaryTable
                    + "(_id integer primary key autoincrement,pn TEXT,app_name TEXT," 
                    + CpuOptionHistoryCache.totalOptCountColumn + " INTEGER,last_opt_time LONG," + CpuOptionHistoryCache.isUninstalledColumn + " INTEGER DEFAULT 0 );");
            // 忽略名单表
            db.execSQL("CREATE TABLE IF NOT EXISTS " + CpuOptionHistoryCache.ignoreTable
                    + "(_id integer primary key autoincrement,pn TEXT,last_opt_time LONG,type INTEGER);");
        }

        /**
         * Upgrading only re-runs onCreate: missing tables are created, while existing tables keep
         * their current columns and data.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);

        }
    }
}
