/*
 * Progress listener that ignores size updates and, on completion, sends event 4 with the captured
 * group and child index to the controller's callback. ScanSizeListener sends the same event but
 * also stores the size.
 */
package com.alterel.eventstrategy;

import com.alterel.scan.CleanupProgressListener;

class ScanCompletionListener implements CleanupProgressListener {
    final int groupIndex;
    final int childIndex;
    final CleanDialogController owner;

    ScanCompletionListener(CleanDialogController owner, int groupIndex, int childIndex) {
        this.owner = owner;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onProgress(long totalSize) {
        // no-op
    }

    @Override
    public void onComplete() {
        if (owner.callback != null) {
            owner.callback.onEvent(4, groupIndex, childIndex, null);
        }
    }
}
