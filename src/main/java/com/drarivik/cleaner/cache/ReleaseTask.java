/*
 * Timer task scheduled by TimerCache.scheduleRelease to run after 8000 ms: it gives back one
 * reference and closes the database once the count reaches zero.
 */
package com.drarivik.cleaner.cache;

import java.util.TimerTask;

/**
 * Release the cache when no usage.
 */
class ReleaseTask extends TimerTask
{

    final TimerCache owner;
    
    ReleaseTask(TimerCache owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        synchronized (TimerCache.lock)
        {
            // Decrement and check happen under the shared lock, so acquireCache cannot change the
            // count in between.
            TimerCache.refCount --;
            if (TimerCache.refCount == 0)
            {
                owner.releaseCache();
            }
        }
    }
}
