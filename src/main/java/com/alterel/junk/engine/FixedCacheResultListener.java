/*
 * Receives one scan request's events for a JunkEngineWrapper. Status text is posted as code 0,
 * each size as code 35 and then a code 500 snapshot of every counter, and the final list goes into
 * owner.systemFixedCache and the owner's report. All messages use owner.handler and are sent only
 * while owner.listener is set.
 */
package com.alterel.junk.engine;

/**
 * Relays results into the owner's system fixed cache slot; sizes feed only the overall and checked
 * totals.
 */
class FixedCacheResultListener extends BaseScanListener {
    /**
     * All state written here, the list and the counters alike, belongs to this shared owner.
     */
    final JunkEngineWrapper owner;

    FixedCacheResultListener(JunkEngineWrapper container) {
        this.owner = container;
    }

    @Override // com.alterel.junk.engine.BaseScanListener, com.alterel.junk.engine.ScanListener
    public void onRequestResult(IJunkRequest request, ResultProvider provider) {
        // The list is stored and reported even when no listener is attached.
        owner.systemFixedCache = provider.getItems();
        if (owner.junkReport != null) {
            // Added as kind 7, before and regardless of the listener check below.
            owner.junkReport.addResult(7, owner.systemFixedCache);
        }
        if (owner.listener != null) {
            // Code 21 carries no object; the list is read from owner.systemFixedCache.
            owner.handler.sendMessage(owner.handler.obtainMessage(21, 0, 0, null));
            // This is false once onSizeFound has run, because the base class clears it there.
            if (this.active) {
                owner.addJunkStats(owner.systemFixedCache);
            }
        }
    }

    @Override // com.alterel.junk.engine.ScanListener
    public void onStatus(String status) {
        super.onStatus(status);
        if (owner.listener != null) {
            // Code 0 carries the status string itself as the message object.
            owner.handler.sendMessage(owner.handler.obtainMessage(0, 0, 0, status));
        }
    }

    @Override // com.alterel.junk.engine.ScanListener
    public void onSizeFound(long size, boolean calculated) {
        // The base call marks this listener inactive before the totals are updated.
        super.onSizeFound(size, calculated);
        if (owner.listener != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(35, 0, 0, Long.valueOf(size)));
            // A size flagged as calculated is added to both the total and the checked total, so
            // checked never exceeds total for these sizes.
            owner.totalSize.addAndGet(size);
            if (calculated) {
                owner.checkedSize.addAndGet(size);
            }
            // The event snapshots every owner counter, including ones this listener never changes,
            // such as systemCacheSize.
            owner.handler.sendMessage(owner.handler.obtainMessage(500, 0, 0,
                    new JunkEvent(owner.engineStatus, owner.progress.get(), owner.totalSize.get(), owner.checkedSize.get(), owner.systemCacheSize.get(), owner.processSize.get(), owner.processCheckedSize.get(), owner.fixedCacheSize.get(), owner.sdCacheSize.get(), owner.sdCacheCheckedSize.get(), owner.rootCacheSize.get())));
        }
    }
}
