/*
 * Passes one scan's status and found sizes to the owner's handler while a listener is set, growing
 * only the overall totalSize and checkedSize counters. Its final list replaces
 * owner.tempFolderExtra, is counted in the report under result type 7 and is signalled with code
 * 32.
 */
package com.alterel.junk.engine;

/**
 * Stores its results in the owner's tempFolderExtra slot and reports them under the same report
 * code as the temp folder listeners.
 */
class ThumbnailResultListener extends BaseScanListener {
    final JunkEngineWrapper owner;

    ThumbnailResultListener(JunkEngineWrapper container) {
        this.owner = container;
    }

    @Override // com.alterel.junk.engine.ScanListener
    public void onStatus(String status) {
        super.onStatus(status);
        if (owner.listener != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(0, 0, 0, status));
        }
    }

    @Override // com.alterel.junk.engine.BaseScanListener, com.alterel.junk.engine.ScanListener
    public void onSizeFound(long size, boolean calculated) {
        // After this call, a later onRequestResult stores and reports its items but doesn't notify
        // the listener.
        super.onSizeFound(size, calculated);
        if (owner.listener != null) {
            // Message 35 has only this size; message 500 then carries all the totals after the
            // additions.
            owner.handler.sendMessage(owner.handler.obtainMessage(35, 0, 0, Long.valueOf(size)));
            owner.totalSize.addAndGet(size);
            if (calculated) {
                owner.checkedSize.addAndGet(size);
            }
            owner.handler.sendMessage(owner.handler.obtainMessage(500, 0, 0,
                    new JunkEvent(owner.engineStatus, owner.progress.get(), owner.totalSize.get(), owner.checkedSize.get(), owner.systemCacheSize.get(), owner.processSize.get(), owner.processCheckedSize.get(), owner.fixedCacheSize.get(), owner.sdCacheSize.get(), owner.sdCacheCheckedSize.get(), owner.rootCacheSize.get())));
        }
    }

    @Override // com.alterel.junk.engine.BaseScanListener, com.alterel.junk.engine.ScanListener
    public void onRequestResult(IJunkRequest request, ResultProvider provider) {
        // Replaces the previously stored extra list rather than merging with it.
        owner.tempFolderExtra = provider.getItems();
        // With no report the items are still stored, and they are signalled if a listener is set.
        if (owner.junkReport != null) {
            owner.junkReport.addResult(7, owner.tempFolderExtra);
        }
        if (owner.listener != null) {
            // Code 32 has no payload; the items are in tempFolderExtra.
            owner.handler.sendMessage(owner.handler.obtainMessage(32, 0, 0, null));
            if (this.active) {
                owner.addJunkStats(owner.tempFolderExtra);
            }
        }
    }
}
