/*
 * When run, raises the tracker's item count by one and adds no bytes.
 */
package com.alterel.junkcleandata;

/**
 * Counts one more big file found.
 */
class AddBigFileItemTask implements Runnable {
    final JunkCleanTracker owner;

    AddBigFileItemTask(final JunkCleanTracker owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.itemCount++;
    }
}
