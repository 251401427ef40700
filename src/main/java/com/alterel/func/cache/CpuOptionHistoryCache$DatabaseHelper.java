package com.alterel.func.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库定义接口
 */
class CpuOptionHistoryCache$DatabaseHelper extends SQLiteOpenHelper {
    /**
     * One helper per process, so every CpuOptionHistoryCache instance shares the same open
     * database.
     */
    private static CpuOptionHistoryCache$DatabaseHelper instance  = null;
    
    public static synchronized CpuOptionHistoryCache$DatabaseHelper getInstance(Context context){
        if( instance == null ){
            instance = new CpuOptionHistoryCache$DatabaseHelper(context); 
        }
        return instance;
    }
    
    public CpuOptionHistoryCache$DatabaseHelper(Context context) {
        // Version 3 must move together with any schema change. onUpgrade runs whenever an older
        // file is opened.
        super(context, "cpu_cache.db", null, 3);
    }

    /**
     * Creates all three tables. The IF NOT EXISTS clauses let the same statements run again on
     * upgrade. Nothing enforces one row per pn; uniqueness relies on the update-then-insert logic
     * in the cache.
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

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading only creates tables that are missing. Existing tables keep their old columns
        // and are neither altered nor dropped, so adding a column to an existing table would need
        // its own ALTER here.
        onCreate(db);

    }
}
