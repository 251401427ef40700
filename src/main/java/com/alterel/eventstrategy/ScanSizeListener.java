/*
 * Progress listener that writes the scanned total into the junk item's size and, on completion,
 * sends event 4 with the group and child index to the controller's callback.
 */
package com.alterel.eventstrategy;

import com.alterel.scan.CleanupProgressListener;
import com.drarivik.cleaner.bean.JunkFileInfo;

class ScanSizeListener implements CleanupProgressListener {
    final int groupIndex;
    final int childIndex;
    final JunkFileInfo junkItem;
    final CleanDialogController owner;
    ScanSizeListener(CleanDialogController owner, int groupIndex, int childIndex, JunkFileInfo info) {
        this.owner = owner;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
        this.junkItem = info;
    }

    @Override
    public void onComplete() {
        if (owner.callback != null) {
            owner.callback.onEvent(4, groupIndex, childIndex, null);
        }
    }

    @Override
    public void onProgress(long size) {
        // The scan threads call onProgress once, before onComplete, so the size is set by the time
        // event 4 fires.
        junkItem.setSize(size);
    }
}
