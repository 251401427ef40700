/*
 * Shares one SQLiteDatabase among callers and closes it when the last caller releases it. acquire
 * opens the database through a SQLiteOpenHelper for writing, while acquireOrOpen opens the file
 * directly as read-only. Each successful call raises a counter that release lowers, and retain
 * adds a reference to a database that is already cached. Only a directly opened database is marked
 * as owned, and closeIfOwned closes only that one; release closes the helper.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteDatabase 引用计数管理器.
 */
public class RefCountedDatabase
{
    private final Context context;
    /**
     * Set true only by openDatabase, so closeIfOwned never closes a database that came from a
     * helper.
     */
    private boolean ownsDatabase = false;
    private final String databaseName;
    private SQLiteDatabase database = null;
    /**
     * Counts successful acquire, acquireOrOpen and retain calls not yet matched by release; it
     * changes only under the object lock.
     */
    private int refCount = 0;
    
    /**
     * @param context 
     * @param databaseName 数据库的名字.
     */
    public RefCountedDatabase(Context context, String databaseName)
    {
        this.context = context;
        this.databaseName = databaseName;
    }
    
    
    public SQLiteDatabase getDatabase()
    {
        return database;
    }
    
    /**
     * 可读可写是数据库的获取数据库，如果数据库是打开的将会被使用，否则会调用
     * {@link SQLiteOpenHelper#getWritableDatabase()} 方法获取，每次调
     * 用 acquire 都将使引用计数加一.
     * @param helper {@link SQLiteOpenHelper}
     * @return {@link SQLiteDatabase}
     */
    public SQLiteDatabase acquire(SQLiteOpenHelper helper)
    {
        SQLiteDatabase newDatabase;
        
        synchronized (this) {
            // An open cached database is reused. A closed one is replaced for this call by a new
            // helper database, which is returned without being stored in the field.
            if (database != null) {
                if (database.isOpen())
                    newDatabase = database;
                else
                    newDatabase = helper.getWritableDatabase();
            }
            else {
                newDatabase = helper.getWritableDatabase();
                
                if (newDatabase != null)
                    database = newDatabase;
            }
            
            // Only a non-null result adds a reference, so a failed open leaves the count
            // unchanged.
            if (null != newDatabase)
                ++ refCount;
        }
        
        return newDatabase;
    }
    
    /**
     * 与 acquire 相同，但数据库以原生只读方式打开.
     */
    public SQLiteDatabase acquireOrOpen(SQLiteOpenHelper helper)
    {
        SQLiteDatabase newDatabase;
        
        synchronized (this) {
            if (database != null) {
                if (database.isOpen())
                    newDatabase = database;
                else
                    newDatabase = openDatabase();
            }
            else {
                newDatabase = openDatabase();
                
                if (newDatabase != null)
                    database = newDatabase;
            }
            
            if (null != newDatabase)
                ++ refCount;
        }
        
        return newDatabase;
    }


    public void closeIfOwned()
    {
        synchronized (this) {
            if (ownsDatabase) {
                if (null != database) {
                    database.close();
                    database = null;
                }
                ownsDatabase = false;
            }
        }
    }
    
    /**
     * 以原生方式打开SQLiteDatabase.
     * @return the database obtained from the open attempt, or null on failure.
     */
    private SQLiteDatabase openDatabase() {
        String path = context.getDatabasePath(databaseName).getPath();
        SQLiteDatabase database = null;

        try {
            // Opened read-only without localized collators. A SQLiteException is printed and null
            // is returned, leaving ownsDatabase false.
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
            if (null != database) {
                ownsDatabase = true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return database;
    }
    
    /**
     * 
     * {@link RefCountedDatabase#acquire(SQLiteOpenHelper)}.
     * @param helper 当次使用使用的 helper.
     */
    public void release(SQLiteOpenHelper helper)
    {
        synchronized (this) {
            // Example: two acquire calls give a count of 2. The first release drops it to 1, and
            // the second drops it to 0, which closes an owned database, closes the helper and
            // clears the field. With nothing cached the count is left alone.
            if (null != database) {
                -- refCount;
                if (0 == refCount) {
                    closeIfOwned();
                    helper.close();
                    database = null;
                }
            }
        }
    }
    
    /**
     * 增加引用计数. 一般在 {@link RefCountedDatabase#release(SQLiteOpenHelper)} 之前使用. 
     * @param helper
     */
    public void retain(SQLiteOpenHelper helper)
    {
        synchronized (this) {
            // Does nothing when no database is cached, so it cannot revive a released database.
            if (null != database)
                ++ refCount;
        }
    }
    
    /**
     * 等同于 {@link RefCountedDatabase#release(SQLiteOpenHelper)}.
     * @param helper
     */
    public void releaseQuietly(SQLiteOpenHelper helper)
    {
        release(helper);
    }
}
