/*
 * When run, raises the tracker's item count by one and adds no bytes.
 */
package com.alterel.junkcleandata;

/**
 * Counts one more cache item found.
 */
class AddCacheItemTask implements Runnable {
    final JunkCleanTracker owner;

    AddCacheItemTask(final JunkCleanTracker owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.itemCount++;
    }
}
