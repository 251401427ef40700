/*
 * Undoes AddJunkItemTask: one item fewer, and the file info's size taken off scannedBytes. The
 * size is read at run time, so the info must still report the size it had when added.
 */
package com.alterel.junkcleandata;

import com.drarivik.cleaner.bean.JunkFileInfo;

/**
 * Takes back one junk file item and its bytes.
 */
class RemoveJunkItemTask implements Runnable {
    final JunkCleanTracker owner;
    final JunkFileInfo info;

    RemoveJunkItemTask(final JunkCleanTracker owner, final JunkFileInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override public void run() {
        owner.itemCount--;
        owner.scannedBytes -= info.getSize();
    }
}
