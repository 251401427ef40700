/*
 * When run, raises the tracker's item count by one; no media bytes are counted.
 */
package com.alterel.junkcleandata;

/**
 * Counts one more media item found.
 */
class AddMediaItemTask implements Runnable {
    final JunkCleanTracker owner;

    AddMediaItemTask(final JunkCleanTracker owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.itemCount++;
    }
}
