/*
 * Feeds root cache transform results into the engine's message queue, one offer per found item.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.RootCacheScanTask;
import com.alterel.scan3.TransformListener;
import com.drarivik.cleaner.bean.JunkCleanItem;

class ScanEventSink implements TransformListener {
    final JunkEngineImpl owner;

    ScanEventSink(JunkEngineImpl engine) {
        this.owner = engine;
    }

    @Override // com.alterel.scan3.TransformListener
    public void onScanFinished(boolean finished) {
        // Only a RootCacheScanTask is told to stop, and only then is an end marker item queued
        // after the items offered before it; otherwise finishing does nothing.
        if (this.owner.rootCacheTask != null && (this.owner.rootCacheTask instanceof RootCacheScanTask)) {
            ((RootCacheScanTask) this.owner.rootCacheTask).requestStop(finished);
            JunkCleanItem item = new JunkCleanItem();
            item.setTitle("end");
            this.owner.messageQueue.offer(item);
        }
    }

    @Override // com.alterel.scan3.TransformListener
    public void onItemFound(JunkCleanItem item) {
        this.owner.messageQueue.offer(item);
    }
}
