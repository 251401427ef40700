/*
 * Hands app junk entries to a cache info consumer one at a time by polling the shared queue. Each
 * call removes the head entry and gives null once the queue is empty.
 */
package com.alterel.junk.engine;

import com.alterel.cache.CacheInfoSource;
import com.drarivik.cleaner.bean.AppJunkInfo;

import java.util.Queue;

class CleanInfoSupplier implements CacheInfoSource {

    final JunkEngineImpl engine;

    final Queue queue;

    CleanInfoSupplier(JunkEngineImpl engine, Queue queue) {
        this.engine = engine;
        this.queue = queue;
    }

    @Override
    public AppJunkInfo getCacheInfo() {
        return (AppJunkInfo)queue.poll();
    }
}
