/*
 * Receives cache scan callbacks for a JunkEngineWrapper. It stores results on the wrapper and,
 * only while the wrapper has a listener, posts messages to its handler and updates its size
 * counters.
 */
package com.alterel.junk.engine;

class CacheResultListener extends BaseScanListener {
    final JunkEngineWrapper owner;

    CacheResultListener(JunkEngineWrapper container) {
        this.owner = container;
    }

    @Override // com.alterel.junk.engine.ScanListener
    public void onSizeFound(long size, boolean calculated) {
        // Calling super clears active, which stops later onRequestResult calls from adding junk
        // stats.
        super.onSizeFound(size, calculated);
        if (owner.listener != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(35, 0, 0, Long.valueOf(size)));
            // Counters change only when a listener is set; a calculated size of 4096 raises total,
            // sd cache, checked and sd cache checked each by 4096.
            owner.totalSize.addAndGet(size);
            owner.sdCacheSize.addAndGet(size);
            if (calculated) {
                owner.checkedSize.addAndGet(size);
                owner.sdCacheCheckedSize.addAndGet(size);
            }
            owner.handler.sendMessage(owner.handler.obtainMessage(500, 0, 0,
                    new JunkEvent(owner.engineStatus, owner.progress.get(), owner.totalSize.get(), owner.checkedSize.get(), owner.systemCacheSize.get(), owner.processSize.get(), owner.processCheckedSize.get(), owner.fixedCacheSize.get(), owner.sdCacheSize.get(), owner.sdCacheCheckedSize.get(), owner.rootCacheSize.get())));
        }
    }

    @Override // com.alterel.junk.engine.BaseScanListener, com.alterel.junk.engine.ScanListener
    public void onRequestResult(IJunkRequest request, ResultProvider provider) {
        // The system cache list is stored, and reported with key 1, even when no listener is set.
        owner.systemCache = provider.getItems();
        if (owner.junkReport != null) {
            owner.junkReport.addResult(1, owner.systemCache);
        }
        if (owner.listener != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(4, 0, 0, null));
            // Stats are added only if no size has been reported to this listener yet.
            if (this.active) {
                owner.addJunkStats(owner.systemCache);
            }
        }
    }

    @Override // com.alterel.junk.engine.ScanListener
    public void onStatus(String status) {
        super.onStatus(status);
        if (owner.listener != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(0, 0, 0, status));
        }
    }
}
