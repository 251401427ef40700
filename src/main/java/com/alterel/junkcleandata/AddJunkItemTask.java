/*
 * When run, raises the tracker's item count by one and its scannedBytes by the file info's size.
 * The size is read at run time, not when the task is built.
 */
package com.alterel.junkcleandata;

import com.drarivik.cleaner.bean.JunkFileInfo;

/**
 * Counts one more junk file item and its bytes.
 */
class AddJunkItemTask implements Runnable {
    final JunkCleanTracker owner;
    final JunkFileInfo info;

    AddJunkItemTask(final JunkCleanTracker owner, final JunkFileInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override public void run() {
        owner.itemCount++;
        owner.scannedBytes += info.getSize();
    }
}
