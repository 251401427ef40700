/*
 * When run, lowers the tracker's item count by one; media bytes are not touched.
 */
package com.alterel.junkcleandata;

/**
 * Takes back one media item.
 */
class RemoveMediaItemTask implements Runnable {
    final JunkCleanTracker owner;

    RemoveMediaItemTask(final JunkCleanTracker owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.itemCount--;
    }
}
