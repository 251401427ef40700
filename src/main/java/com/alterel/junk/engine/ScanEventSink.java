package com.alterel.junk.engine;

import com.alterel.scan3.RootCacheScanTask;
import com.alterel.scan3.ScanEndCallback;
import com.drarivik.cleaner.bean.JunkCleanItem;

/**
 * Collects end-of-scan output into the owner's queue.
 */
class ScanEventSink implements ScanEndCallback {
    final JunkEngineImpl owner;

    ScanEventSink(JunkEngineImpl engine) {
        this.owner = engine;
    }

    @Override // com.alterel.scan3.ScanEndCallback
    public void onComplete(boolean finished) {
        // Only a root cache task is stopped and gets the "end" marker item.
        if (this.owner.currentTask != null && (this.owner.currentTask instanceof RootCacheScanTask)) {
            ((RootCacheScanTask) this.owner.currentTask).requestStop(finished);
            JunkCleanItem item = new JunkCleanItem();
            item.setTitle("end");
            // The item titled "end" tells queue readers that no more items will follow.
            this.owner.messageQueue.offer(item);
        }
    }

    @Override // com.alterel.scan3.ScanEndCallback
    public void enqueueItem(JunkCleanItem item) {
        this.owner.messageQueue.offer(item);
    }
}
