/*
 * When run, lowers the item count by one and cacheBytes by the info's size, read at run time. The
 * tracker's fields are changed with no lock of its own.
 */
package com.alterel.junkcleandata;

import com.drarivik.cleaner.bean.AppJunkInfo;

/**
 * Takes back one cache item and its bytes.
 */
class RemoveCacheItemTask implements Runnable {
    final JunkCleanTracker owner;
    final AppJunkInfo info;

    RemoveCacheItemTask(final JunkCleanTracker owner, final AppJunkInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override public void run() {
        owner.itemCount--;
        owner.cacheBytes -= info.getSize();
    }
}
