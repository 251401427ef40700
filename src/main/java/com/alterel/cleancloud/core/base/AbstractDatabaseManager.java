package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

/**
 * Opens the database lazily, limits how often it tries to reopen, and can close it when idle.
 */
public abstract class AbstractDatabaseManager implements DatabaseHolder 
{
    protected volatile DatabaseProvider handle = null;
    /**
     * 0 means never opened or closed since, so the next access opens at once.
     */
    private long lastOpenTime = 0;
    private volatile IdleConnectionTimer idleTimer = null; // cached val, volatile
    protected final boolean writable;

    
    /**
     * construct a new Holder
     * @param writable if the database is used to write data
     */
    public AbstractDatabaseManager(boolean writable) {
        this.writable = writable;
    }
    
    /**
     * set/unset whether you want to perform idle-check on connection and database handle. See IdleConnectionTimer 
     * @param idleTimerEnabled
     */
    public void setIdleTimerEnabled(boolean idleTimerEnabled) {
        synchronized(this) {
            if (idleTimerEnabled) {
                if (null == idleTimer) {
                    idleTimer = new IdleConnectionTimer(this);
                }
            }
            else {
                // The field is cleared before cancel, so no new session can reach a timer that is
                // being cancelled.
                if (null != idleTimer) {
                    IdleConnectionTimer t = idleTimer;
                    idleTimer = null;
                    t.cancel();
                }
            }
        }
    }

    @Override
    public void close() {
        synchronized(this) {
            if (null != handle) {
                DatabaseProvider dp = handle;
                // The field is cleared before dp.close, so other callers cannot reach a handle
                // that is being closed.
                handle = null;
                dp.close();
            }
            
            lastOpenTime = 0;
            
            // The timer stays in place; it is only stopped here and starts again on the next
            // acquire.
            if (idleTimer != null)
                idleTimer.cancel();
        }
    }

    @Override
    public SQLiteDatabase getDatabase() {
        SQLiteDatabase ret = null;
        synchronized(this) {
            ensureHandle();

            if (null != handle) {
                ret = handle.getDatabase();
            }
        }

        return ret;
    }

    @Override
    public DatabaseSession acquireSession() {
        DatabaseSession session = null;
        synchronized(this) {
            ensureHandle();
            SQLiteDatabase db = selectDatabase();
            if (null != db) {
                session = new DatabaseSession();
                session.database = db;
                session.handle = handle;
                
                // The session is counted with the idle timer so the connection is not closed while
                // it is in use.
                if (null != idleTimer)
                    idleTimer.acquire();
            }
        }

        return session;
    }

    @Override
    public void release(DatabaseSession session) {
        // Sessions without a handle are ignored, so a second release of the same session does not
        // lower the idle count again.
        if (null != session && null != session.handle) {
            session.handle.clear();
            session.handle = null;
            session.database = null;
            
            if (null != idleTimer)
                idleTimer.release();
        }
    }
    
    private SQLiteDatabase selectDatabase() {
        SQLiteDatabase db = null;

        if (null != handle) {
            db = writable ? handle.getWritableDatabase() : handle.getReadableDatabase();
        }

        return db;
    }

    /**
     * used for getting the database directory.
     * @return null by default
     */
    public String getSubDirectory() {
        return null;
    }
    
    /**
     * The name of the file that contains the database.
     * @return null by default
     */
    public String getFileName() {
        return null;
    }

    /**
     * open the database for reading / writing
     * @return true if success, false if otherwise
     */
    private boolean ensureHandle() {
        boolean ok = true;
        
        if (handle == null) {
            long now = System.currentTimeMillis();
            
            // After a failed open, another attempt is made only once 120000 ms (two minutes) have
            // passed.
            if (0 == lastOpenTime) { // the first time
                openHandle();
                lastOpenTime = now;
            }
            else if (now >= lastOpenTime) {  // checking time  
                if (now - lastOpenTime > 120000L) {
                    openHandle();
                    lastOpenTime = now;
                }
            }
            else { // time changed
                openHandle();
                lastOpenTime = now;
            }
            
            if (null == handle)  {
                ok = false;
            }
        }
        
        return ok;
    }
    
    /**
     * open the handle ..
     */
    abstract protected void openHandle();

    /**
     * open a new DatabaseSession, don't use outside the Holder class as a general rule
     * @param tableName
     * @param isWrite true to retrieve a SQLiteDatabase for writing, false otherwise
     * @return DatabaseSession
     */
    protected DatabaseSession openSession(String tableName, boolean isWrite) {
        DatabaseSession session = new DatabaseSession();
        if(!TextUtils.isEmpty(tableName)){
            session.handle = getHandle(tableName);
            if(session.handle != null){
                try{
                    if(isWrite){
                        session.database = session.handle.getWritableDatabase();
                    }else{
                        session.database = session.handle.getReadableDatabase();
                    }
                }catch(SQLiteException e){
                    e.printStackTrace();
                }
            }
        }
        return session;
    }
}
