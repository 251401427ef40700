/*
 * Posted by HandlerCache.releaseCache after a delay; it closes the owner's database only if no
 * caller holds a reference when it runs.
 */
package com.drarivik.cleaner.cache;

/**
 * Release the cache when no usage.
 */
class ReleaseRunnable implements Runnable
{
    final HandlerCache owner;

    ReleaseRunnable(HandlerCache owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        synchronized (HandlerCache.lock)
        {
            // refCount and lock are static in HandlerCache, so the count covers users of every
            // HandlerCache instance together.
            if (HandlerCache.refCount == 0)
            {
                owner.clearCache();
            }
        }
    }
}
