/*
 * One process-wide HandlerCache over the database at UpdateFiles.getClearpath6CacheDbPath(),
 * created on the first getInstance call.
 */
package com.drarivik.cleaner.cache;

import com.ixvatra.security.update.UpdateFiles;

public class PrimaryHandlerCache extends HandlerCache
{
    protected PrimaryHandlerCache(String name)
    {
        super(name);
    }

    private static PrimaryHandlerCache instance = null;

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized PrimaryHandlerCache getInstance()
    {
        if (null == instance)
        {
            instance = new PrimaryHandlerCache(UpdateFiles.getClearpath6CacheDbPath());
        }
        return instance;
    }
}
