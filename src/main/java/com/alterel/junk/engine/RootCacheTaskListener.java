/*
 * Each getGroup call takes one group off the shared queue, so a group is handed out only once.
 */
package com.alterel.junk.engine;

import com.alterel.cache.BaseCacheSource;
import com.alterel.cache.CacheItem;
import com.alterel.scan3.ScanCallback;
import com.drarivik.cleaner.bean.JunkItemGroup;

import java.util.Queue;

/**
 * Hands the queued root cache groups to the root clean task and posts each item it cleaned to the
 * engine (message 97).
 */
class RootCacheTaskListener extends BaseCacheSource implements ScanCallback {
    final JunkEngineImpl engine;
    final Queue queue;

    RootCacheTaskListener(JunkEngineImpl engine, Queue queue) {
        super();
        this.engine = engine;
        this.queue = queue;
    }

    @Override
    public CacheItem getGroup() {
        JunkItemGroup group = (JunkItemGroup) queue.poll();
        // The group is wrapped together with its first path. An empty queue gives null.
        return group == null ? null : new CacheItem(group.getFirstPath(), group);
    }

    @Override
    public void onMessage(int what, int arg1, int arg2, Object obj) {
        // Code 2 with an object becomes message 97, with the args passed through. A null object or
        // any other code is dropped.
        if (what == 2 && obj != null) {
            engine.handler.sendMessage(engine.handler.obtainMessage(97, arg1, arg2, obj));
        }
    }
}
