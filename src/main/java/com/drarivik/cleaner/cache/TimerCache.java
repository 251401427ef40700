package com.drarivik.cleaner.cache;

import com.alterel.util.LocalDatabase;

import java.util.Timer;

/**
 * Use {@link TimerCache} to acquire a {@link LocalDatabase} instance.
 * Call {@link TimerCache#scheduleRelease()} when this usage of cache completed.
 * 
 *
 */
public class TimerCache
{
    /**
     * Count of outstanding acquires, shared by every instance and guarded by lock. Each successful
     * acquireCache adds one and each ReleaseTask run takes one away.
     */
    static int refCount = 0;
    static final Object lock = new Object();
    private LocalDatabase cache;
    private Timer timer = new Timer();
    
    private TimerCache(){}
    
    private static TimerCache instance = null;
    @Deprecated
    public static synchronized TimerCache getInstance()
    {
        if (null == instance) 
        {
            instance = new TimerCache();
        }
        return instance;
    }
    
    /**
     * Get {@link LocalDatabase} instance.
     */
    public LocalDatabase acquireCache()
    {
        // The count is raised before the null check so a concurrent release cannot close the
        // database in between; it is lowered again when nothing is returned.
        synchronized (lock)
        {
            refCount ++;
            if (cache == null)
            {
                
            }
            // Nothing opens a database here, so cache stays null unless already set, and the count
            // goes back to its prior value.
            if (cache == null)
            {
                refCount --;
            }
            return cache;
        }
    }
    
    /**
     * Put {@link LocalDatabase} instance back to the {@link TimerCache}.
     * Only invocate this method when all acquireCache() methods were invocated.
     */
    public void scheduleRelease()
    {
        try
        {
            // Release is deferred 8000 ms so a quick follow-up acquire can reuse the open
            // database. A cancelled timer throws IllegalStateException, which is only logged.
            timer.schedule(new ReleaseTask(this), 8000);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Closes and clears the database; callers hold lock. Close failures are swallowed, and cache
     * is left set if close throws.
     */
    final void releaseCache()
    {
        try
        {
            if (cache != null)
            {
                cache.close();
                cache = null;
            }
        }
        catch (Exception e)
        {
        }
    }

}
