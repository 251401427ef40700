/*
 * Feeds clean items to a scanner by taking them from the engine's messageQueue; nextItem blocks
 * until an item is available.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanItemSource;
import com.drarivik.cleaner.bean.JunkCleanItem;

class ResultQueueConsumer implements ScanItemSource {
    final JunkEngineImpl engine;

    ResultQueueConsumer(JunkEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public JunkCleanItem nextItem() {
        Throwable e;
        JunkCleanItem item = null;
        try {
            // If the waiting thread is interrupted, the stack trace is printed and null is
            // returned instead of an item.
            return (JunkCleanItem) this.engine.messageQueue.take();
        } catch (InterruptedException e2) {
            e = e2;
            e.printStackTrace();
            return item;
        }
    }

    @Override
    public boolean hasMore() {
        return this.engine.messageQueue.size() <= 0;
    }
}
