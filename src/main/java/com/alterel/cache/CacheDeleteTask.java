/*
 * Runs one batch of cache items on an executor thread and reports each item to the owner's scan
 * callback without touching the files. Items with no paths are skipped. The fields paths and
 * junkInfo are overwritten for every item, so they only ever describe the item currently being
 * handled.
 */
package com.alterel.cache;

import android.annotation.TargetApi;

import com.alterel.scan3.CancelSignal;
import com.drarivik.cleaner.bean.JunkCleanItem;
import com.drarivik.cleaner.bean.JunkItemGroup;

import java.util.Iterator;
import java.util.List;

class CacheDeleteTask
    implements Runnable
{

    private List paths;
    private JunkItemGroup junkInfo;
    final RootCacheTask owner;
    private CancelSignal cancelFlag;
    private List items;

    public CacheDeleteTask(RootCacheTask rootcachetask, List list, CancelSignal cancelsignal)
    {
        owner = rootcachetask;
        cancelFlag = cancelsignal;
        items = list;
    }

    @Override
    @TargetApi(11)
    public void run()
    {
        for(Iterator iterator = items.iterator(); iterator.hasNext();)
        {
            CacheItem cacheitem = (CacheItem)iterator.next();
            paths = cacheitem.paths;
            if(paths.isEmpty())
                continue;
            // Cancellation is checked before each non-empty item, so items already reported stay
            // reported and the rest of the batch is dropped.
            if(cancelFlag != null && cancelFlag.isCancelled())
                break;
            // Message 2 goes out only for items tagged with a JunkItemGroup, while message 4 goes
            // out for every non-empty item. Both carry the item's first path and tag, with type
            // and count zero.
            if(owner.scanCallback != null && (cacheitem.tag instanceof JunkItemGroup))
            {
                junkInfo = (JunkItemGroup)cacheitem.tag;
                JunkCleanItem junkcleanitem = (JunkCleanItem)junkInfo.getJunkInfo();
                owner.scanCallback.onMessage(2, 0, 0, new CacheItemEx((String)paths.get(0), cacheitem.tag, 0, 0));
            }
            if(owner.scanCallback != null)
                owner.scanCallback.onMessage(4, 0, 0, new CacheItemEx((String)paths.get(0), cacheitem.tag, 0, 0));
        }

    }
}
