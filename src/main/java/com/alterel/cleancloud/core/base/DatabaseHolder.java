package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;

/**
 * Owns one database and hands out handles and sessions for it.
 */
public interface DatabaseHolder
{
    public String getName();
    
    /**
     * returns the path of the database managed by this Holder.
     * @return 
     */
    public String getPath();
    
    /**
     * Method for getting database handle.
     */
    public DatabaseProvider getHandle(String tableName);
    /**
     * Call to close SQLiteDatabae.
     */
    public void close();
    /**
     * get SQLiteDatabase
     */
    public SQLiteDatabase getDatabase();
    /**
     * acquire a DatabaseSession, this method should be used when one plan to do multiple queries / updates. <br>
     * NOTE: One should release all acquired sessions as soon as possible.
     */
    public DatabaseSession acquireSession();
    /**
     * Release the supplied DatabaseSession.
     */
    public void release(DatabaseSession session);
}
