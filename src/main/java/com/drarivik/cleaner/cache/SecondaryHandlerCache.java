/*
 * One process-wide HandlerCache over the database at UpdateFiles.getClearpath5OtherDbPath(),
 * created on the first getInstance call.
 */
package com.drarivik.cleaner.cache;

import com.ixvatra.security.update.UpdateFiles;

public class SecondaryHandlerCache extends HandlerCache
{
    protected SecondaryHandlerCache(String name)
    {
        super(name);
    }

    private static SecondaryHandlerCache instance = null;

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized SecondaryHandlerCache getInstance()
    {
        if (null == instance)
        {
            instance = new SecondaryHandlerCache(UpdateFiles.getClearpath5OtherDbPath());
        }
        return instance;
    }
}
