package com.drarivik.cleaner.cache;

import android.os.Handler;
import android.os.Looper;

import com.alterel.util.LocalDatabase;

/**
 * Use {@link HandlerCache} to acquire a {@link LocalDatabase} instance.
 * Use {@link HandlerCache#releaseCache(LocalDatabase)} to put the {@link LocalDatabase} instance back.
 * Make sure each call of {@link HandlerCache#getCache()} has a corresponding call of {@link HandlerCache#releaseCache(LocalDatabase)}.
 * Then the {@link LocalDatabase} would be closed for later following {@link HandlerCache#getCache()} invocation. 
 */
public class HandlerCache
{
    /**
     * Shared by all subclasses, so Primary and Secondary instances count against one total and one
     * lock.
     */
    static int refCount = 0;
    static final Object lock = new Object();
    private LocalDatabase cache;
    private String name = null;
    /**
     * Bound to the main looper, so ReleaseRunnable always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable releaseTask = new ReleaseRunnable(this);
    
    protected HandlerCache(String name)
    {
        this.name = name;
    }
    
    /**
     * Get {@link LocalDatabase} instance.
     */
    public LocalDatabase getCache()
    {
        synchronized (lock)
        {
            // Incremented before loading so the delayed clear sees the use in progress; rolled
            // back when loading fails.
            refCount ++;
            if (cache == null) 
            {
                cache = loadCache(name);
            }
            if (cache == null)
            {
                refCount --;
            }
            return cache;
        }
    }
    
    /**
     * Returns null when open reports nonzero or throws; only a result of 0 is kept.
     */
    private LocalDatabase loadCache(String name)
    {
        try
        {
            LocalDatabase db = new LocalDatabase();
            if (db.open(name) == 0)
            {
                cache = db;
                return cache;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Put {@link LocalDatabase} instance back to the {@link HandlerCache}.
     */
    public void releaseCache(LocalDatabase cache)
    {
        // Passing null does nothing, so failed getCache results need no special handling.
        if (cache != null)
        {
            synchronized (lock)
            {
                refCount --;
            }
            // Removing the pending task first restarts the 8000 ms window, so only the last
            // release in a burst schedules the close.
            handler.removeCallbacks(releaseTask);
            handler.postDelayed(releaseTask, 8000);
        }
    }
    
    void clearCache()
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
