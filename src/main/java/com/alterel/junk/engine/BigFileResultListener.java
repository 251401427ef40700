/*
 * Relays one scan request's events to the owning JunkEngineWrapper. Status text is posted as code
 * 0, each found size as code 35 and then a code 500 snapshot of every counter, and the final list
 * is stored in owner.bigFile. All messages go through owner.handler, and the counters are shared
 * with the owner's other result listeners.
 */
package com.alterel.junk.engine;

/**
 * Collects results into bigFile and signals code 100. Unlike the leftover and residual listeners,
 * these results never go to the report.
 */
class BigFileResultListener extends BaseScanListener {
    final JunkEngineWrapper owner;

    BigFileResultListener(JunkEngineWrapper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStatus(String status) {
        super.onStatus(status);
        if (this.owner.listener != null) {
            // Status text is posted as code 0 with the string as the message object.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(0, 0, 0, status));
        }
    }

    @Override
    public void onSizeFound(long size, boolean checked) {
        // Sizes found with no listener registered are never added to the totals.
        super.onSizeFound(size, checked);
        if (this.owner.listener != null) {
            // Code 35 carries just this size; the totals go in the code 500 event below.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(35, 0, 0, Long.valueOf(size)));
            this.owner.totalSize.addAndGet(size);
            if (checked) {
                this.owner.checkedSize.addAndGet(size);
            }
            // Snapshot of every counter taken after this size is added.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(500, 0, 0, new JunkEvent(this.owner.engineStatus, this.owner.progress.get(), this.owner.totalSize.get(), this.owner.checkedSize.get(), this.owner.systemCacheSize.get(), this.owner.processSize.get(), this.owner.processCheckedSize.get(), this.owner.fixedCacheSize.get(), this.owner.sdCacheSize.get(), this.owner.sdCacheCheckedSize.get(), this.owner.rootCacheSize.get())));
        }
    }

    @Override
    public void onRequestResult(IJunkRequest request, ResultProvider provider) {
        // Stored even when there is no listener, though code 100 is only sent with one.
        this.owner.bigFile = provider.getItems();
        if (this.owner.listener != null) {
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(100, 0, 0, null));
            // The stats are added from the whole list, once per result, and only when the
            // inherited active flag is still set.
            if (this.active) {
                this.owner.addJunkStats(this.owner.bigFile);
            }
        }
    }
}
