/*
 * Drains every item from the owner's source at construction and queues them as one batch, which
 * nextTask hands out once as a CacheDeleteTask sharing the cancel signal. A BaseCacheSource
 * supplies whole groups through getGroup. Any other source supplies bare paths, each wrapped in an
 * untagged CacheItem. Collection, and therefore the source's state, happens entirely in the
 * constructor, before any task exists.
 */
package com.alterel.cache;

import com.alterel.scan3.CancelSignal;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

class CacheItemQueue
{

    private CancelSignal cancelFlag;
    final RootCacheTask owner;
    Queue items;
    BaseCacheSource source;

    public CacheItemQueue(RootCacheTask rootcachetask, CancelSignal cancelsignal)
    {
        owner = rootcachetask;
        BaseCacheSource basecachesource;
        if(owner.source instanceof BaseCacheSource)
            basecachesource = (BaseCacheSource)owner.source;
        else
            basecachesource = null;
        source = basecachesource;
        items = new LinkedList();
        cancelFlag = cancelsignal;
        // Items are drained here, in the constructor, so the queue reflects the source as it was
        // at creation time.
        buildItems();
    }

    // all items go into a single batch
    private void buildItems()
    {
        ArrayList arraylist = new ArrayList();
        // Collection stops at the first null item or the first group with no paths; nothing the
        // source would yield after that is read.
        for(CacheItem cacheitem = nextItem(); cacheitem != null; cacheitem = nextItem())
            arraylist.add(cacheitem);

        // The list is queued even when it is empty, so the first nextTask call returns a task
        // whenever construction completed.
        items.add(arraylist);
    }

    private CacheItem nextItem()
    {
        CacheItem cacheitem = null;
        if(source != null)
        {
            cacheitem = source.getGroup();
            if(cacheitem == null)
                cacheitem = null;
            else
            if(cacheitem.paths.isEmpty())
                cacheitem = null;
        } else
        {
            String s = owner.source.getPath();
            if(s == null)
                cacheitem = null;
            else
                cacheitem = new CacheItem(s, null);
        }
        return cacheitem;
    }

    public CacheDeleteTask nextTask()
    {
        if(!items.isEmpty())
        {
            // Polling removes the single batch, so the second and later calls return null.
            List list = (List)items.poll();
            if(list != null)
                return new CacheDeleteTask(owner, list, cancelFlag);
        }
        return null;
    }
}
