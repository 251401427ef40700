/*
 * Stores per-process whitelist entries (process name, title and a checked mark) in a table,
 * task_white_list unless a subclass passes another name, and mirrors them in a lazily built
 * WhiteListCache. getChecked reads only that cache; setChecked updates the cache and then either
 * queues a WhiteListUpsertTask on writeQueue when deferWrites is set, or flushes the queue and
 * writes through the provider. Other reads and deletes go through ProviderAccess, while onUpgrade
 * works on the raw SQLiteDatabase to copy rows from older tables. Errors are caught and turned
 * into false, empty or default results.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alterel.util.IoUtils;
import com.ixvatra.security.ExceptionFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskWhiteListDAO extends AbstractCursorDao {
    /**
     * 表名
     */
    private String tableName = null;
    /**
     * Set through setDeferWrites and read on every setChecked call.
     */
    boolean deferWrites = false;
    /**
     * Built with this DAO, as are the WhiteListUpsertTask objects queued on it; it only receives
     * tasks while deferWrites is true.
     */
    WhiteListTaskHandler writeQueue = new WhiteListTaskHandler(this);
    private WhiteListCache cache = null;
    
    public TaskWhiteListDAO(Context context){
        this("task_white_list", context);
    }
    
    /**
     * tableName is also passed as the module name, and every query, insert and delete here uses
     * it.
     */
    protected TaskWhiteListDAO(String table, Context context){
        super(context, table);
        tableName = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TaskWhiteListMetaData.createTableSql(tableName));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate runs first so the target table exists before migrated rows are upserted into
        // it.
        onCreate(db);
        // Versions up to 117 copy old data: hidden_process rows with checked 0 get the mark
        // AppFlagUtils.selectFlag0x800(0, false), and TaskWhiteList rows with checked 11002 get
        // AppFlagUtils.setFlag0x100(0); other rows are not copied. Any exception, such as a
        // missing old table, is printed and the upgrade goes on without the remaining rows.
        if(oldVersion<=117){
            System.out.println("oldVersion:"+oldVersion);
            System.out.println("升级旧的的用户表到新的表格...");
            //如果是从旧的表进行升级数据库需要将原来的旧的用户表移动到新表中
            Cursor cursor = null;
            Cursor dbCursor=null;
            try{
            	cursor = db.query("hidden_process", new String[]{"title","process_name","checked"}, null, null, null, null, null);
                final int PROCESS_NAME_COLUMN_INDEX = cursor.getColumnIndex("process_name");
                final int TITLE_COLUMN_INDEX = cursor.getColumnIndex("title");
                final int CHECKED_COLUMN_INDEX = cursor.getColumnIndex("checked");
                for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String processName = cursor.getString(PROCESS_NAME_COLUMN_INDEX);
                    String title = cursor.getString(TITLE_COLUMN_INDEX);
                    int checked=cursor.getInt(CHECKED_COLUMN_INDEX);
                    if(checked==0){
                    	// Uses upsertInDb on the database being upgraded, not the provider-based
                    	// upsert.
                    	upsertInDb(db,processName, title, AppFlagUtils.selectFlag0x800(0,false));
                    }
                }
                
                // The first cursor is closed before the second query; the finally block checks
                // isClosed so neither is closed twice.
                if (null != cursor)
                    cursor.close();
                
                //接下来导入缓存的白名单
                dbCursor = db.query("TaskWhiteList", new String[]{"title","process_name","checked"}, null, null, null, null, null);
                final int PROCESS_NAME_COLUMN_INDEX_DB = dbCursor.getColumnIndex("process_name");
                final int TITLE_COLUMN_INDEX_DB = dbCursor.getColumnIndex("title");
                final int CHECKED_COLUMN_INDEX_DB = dbCursor.getColumnIndex("checked");
                for(dbCursor.moveToFirst(); !dbCursor.isAfterLast(); dbCursor.moveToNext()) {
                    String processName = dbCursor.getString(PROCESS_NAME_COLUMN_INDEX_DB);
                    String title = dbCursor.getString(TITLE_COLUMN_INDEX_DB);
                    int checked=dbCursor.getInt(CHECKED_COLUMN_INDEX_DB);
                    if(checked==11002){
                    	upsertInDb(db,processName, title, AppFlagUtils.setFlag0x100(0));
                    }
                }
            }
            catch(Exception e){
            	e.printStackTrace();
            	System.out.println("粗错了");
            }finally{
            	if(null !=cursor&&!cursor.isClosed()){
            		cursor.close();
            	}
            	if(null !=dbCursor&&!dbCursor.isClosed()){
            		dbCursor.close();
            	}
            }
        }
    }
    
    @Deprecated
    protected TaskWhiteListMetaData parseEntry(final Cursor cursor) {
        throw new UnsupportedOperationException("不支持该操作");
    }
    @Override
    protected Object parseRecord(Cursor cursor) {
        return parseEntry(cursor);
    }
    
    @Override
    @Deprecated
    protected List readRecords(final Cursor cursor) {
        throw new UnsupportedOperationException("不支持该操作");
    }

    /**
     * records is created before the query, so callers always get a list: if anything throws,
     * including getColumnIndex on a null cursor, logError reports it and the rows read so far are
     * returned.
     */
    protected List loadAll() {
        List records = null;
        Cursor cursor = null;
        try 
        {
            records = new java.util.ArrayList();
            ProviderAccess provider = getProvider();
            cursor = provider.queryOrdered(tableName, TaskWhiteListMetaData.COLUMNS, null, null, null, null, null);
            // Column positions are looked up once by name, so the order of
            // TaskWhiteListMetaData.COLUMNS does not matter here.
            final int ID_COLUMN_INDEX           = cursor.getColumnIndex("id");
            final int PROCESS_NAME_COLUMN_INDEX = cursor.getColumnIndex("process_name");
            final int TITLE_COLUMN_INDEX        = cursor.getColumnIndex("title");
            final int CHECKED_COLUMN_INDEX      = cursor.getColumnIndex("checked");
            Log.d("白名单Dao", "name,title,mark:" + PROCESS_NAME_COLUMN_INDEX + TITLE_COLUMN_INDEX + CHECKED_COLUMN_INDEX);
            
            
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int id = cursor.getInt(ID_COLUMN_INDEX);
                String processName = cursor.getString(PROCESS_NAME_COLUMN_INDEX);
                String title       = cursor.getString(TITLE_COLUMN_INDEX);
                int checked        = cursor.getInt(CHECKED_COLUMN_INDEX);
                TaskWhiteListMetaData item = new TaskWhiteListMetaData();
                item.id=id;
                item.pkgName=processName;
                item.title=title;
                item.mark=checked;
                records.add(item);
            }
        }
        catch(Exception e)
        {
            logError(e);
        }
        finally
        {
            IoUtils.closeQuietly(cursor);
        }
        return records;
    }
    
    /**
     * Adds each row to the cache; the getCount check keeps the do-while off an empty cursor, and
     * an exception stops loading silently with the rows added so far left in the cache.
     */
    public void loadIntoCache(){
        Cursor cursor = null;
        try {
            ProviderAccess provider = getProvider();
            cursor = provider.queryOrdered(tableName, new String[]{"process_name", "title", "checked"}, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    WhiteListEntry wiEntry = new WhiteListEntry(this);
                    wiEntry.pkgName = cursor.getString(cursor.getColumnIndex("process_name"));
                    wiEntry.title = cursor.getString(cursor.getColumnIndex("title"));
                    wiEntry.mark = cursor.getInt(cursor.getColumnIndex("checked"));
                    getCache().add(wiEntry.pkgName, wiEntry.title, wiEntry.mark);
                } while (cursor.moveToNext());
            } 
        } catch (Exception e) {
        }finally {
        IoUtils.closeQuietly(cursor);
    }
    }
    
    /**
     * Reads only the cache, never the table; returns 0 when the process has no entry.
     */
    public int getChecked(String processName) {
        TaskWhiteListMetaData item = getCache().getEntry(processName);
        return (item!=null)?item.mark:0;
    }
    
    /**
     * The cache changes first in both modes. Deferred calls return true at once without touching
     * the table; otherwise writeQueue.flush() is called before this direct write and the result is
     * upsert's.
     */
    public boolean setChecked(String processName, String title, int mark) {
        getCache().upsert(processName, title, mark);
        boolean rtn;
        if (deferWrites)  {
            WhiteListUpsertTask task = new WhiteListUpsertTask(this, processName, title, mark);
            writeQueue.enqueue(task);
            rtn=true;
        } else{
            writeQueue.flush();
            rtn=upsert(processName, title, mark);
    }
        return rtn;
    }
    
    /**
     * When set, checkbox state changes are queued on the WhiteListTaskHandler
     * instead of being written to the database immediately.
     * @param state true to queue writes
     */
    public void setDeferWrites(boolean state) {
        deferWrites = state;
    }
    
    /**
     * Inserts a full row when no row has this process name; otherwise only checked is updated, on
     * every matching row, and the stored title is kept. Returns true on an insert result other
     * than -1 or an update count above 0, and false if the query or any step fails.
     */
    boolean upsert(String processName, String title, int mark) {
        Cursor cursor = null;
        boolean result = false;
        try {
            ProviderAccess provider = getProvider();
            cursor = provider.queryOrdered(tableName, TaskWhiteListMetaData.COLUMNS, "process_name=?", new String[]{processName}, null, null, "id DESC");
            long ret = -1L;
            if(cursor.getCount() == 0) {
                ContentValues values = TaskWhiteListMetaData.buildContentValues(processName, title, mark);
                ret = provider.insert(tableName, null, values);
                result = (-1L != ret);
            } else {
                ContentValues values = new ContentValues();
                values.put("checked", mark);
                int count = provider.update(tableName, values, "process_name=?", new String[]{""+processName});
                result = (count > 0); 
            }
        } catch(Exception e) {
            logError(e);
        }
        finally{
            IoUtils.closeQuietly(cursor);
        }
        return result;
    }
    
    /**
     * Same insert-or-update rules as upsert, applied with the given database's own query, insert
     * and update calls; onUpgrade uses it.
     */
    private boolean upsertInDb(SQLiteDatabase db,String processName, String title, int mark) {
    	Cursor cursor = null;
        boolean result = false;
        try {
        	cursor = db.query(tableName, TaskWhiteListMetaData.COLUMNS, "process_name=?", new String[]{processName}, null, null, "id DESC");
            long ret = -1L;
            if(cursor.getCount() == 0) {
                ContentValues values = TaskWhiteListMetaData.buildContentValues(processName, title, mark);
                ret = db.insert(tableName, null, values);
                result = (-1L != ret);
            } else {
                ContentValues values = new ContentValues();
                values.put("checked", mark);
                int count = db.update(tableName, values, "process_name=?", new String[]{""+processName});
                result = (count > 0); 
            }
        } catch(Exception e) {
            logError(e);
        }
        finally{
            IoUtils.closeQuietly(cursor);
        }
        return result;
    }
    
    /**
     * Reads every row from the table on each call and keeps those whose mark
     * AppFlagUtils.needsAttention accepts; the cache is not consulted.
     */
    public List getActiveEntries() {
        List allEntries = this.loadAll();
        List filteredItems = new ArrayList();
        for (Iterator ir = allEntries.iterator(); ir.hasNext(); ) {
            TaskWhiteListMetaData item = (TaskWhiteListMetaData)ir.next();
            if(AppFlagUtils.needsAttention(item.mark)) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }
    
    /**
     * Returns the number of active entries in the list
     */
    public int countActive() {
        return getActiveEntries().size();
    }
    
    /**
     * The cache entry is removed before the delete, so it is gone even when the delete fails; a
     * delete result of 0 or -1 gives false.
     */
    public boolean removeProcess(String processName) {
        boolean result = false;
        getCache().remove(processName);
        try {
            ProviderAccess provider = getProvider();
            int count = provider.delete(tableName,
                    "process_name=?", 
                    new String[]{processName});
            result = (count > 0);
        } 
        catch(Exception e) {
            logError(e);
        } 
        return result;
    }
    
    /**
     * Prints the stack trace and reports code 1 through ExceptionFilter.report.
     */
    public void logError(Exception e) {
        e.printStackTrace();
        ExceptionFilter.report(1);
    }
    
    /**
     * Built on first use by WhiteListCacheFactory with this DAO, then reused for the DAO's
     * lifetime.
     */
    private WhiteListCache getCache() {
        if (cache == null) {
            cache = WhiteListCacheFactory.create(this); 
        }
        return cache;
    }
    
}
