/*
 * Scan listener for one request of JunkEngineWrapper. It forwards status text and each found size
 * to the wrapper's handler and adds sizes to the wrapper's atomic counters. On the final result it
 * stores the items, adds them to junkReport and tells the UI. Everything goes through the one
 * handler, so the receiver sees the messages in the order sent.
 */
package com.alterel.junk.engine;

/**
 * Collects residual results into advertisement, adds them to the report as kind 4, and keeps the
 * running totals current.
 */
class AdPathResultListener extends BaseScanListener {
    final JunkEngineWrapper owner;

    AdPathResultListener(JunkEngineWrapper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStatus(String status) {
        super.onStatus(status);
        if (this.owner.listener != null) {
            // Message 0 carries the status string as obj.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(0, 0, 0, status));
        }
    }

    @Override
    public void onSizeFound(long size, boolean checked) {
        // As in the other listeners, totals only grow while a listener is registered.
        super.onSizeFound(size, checked);
        if (this.owner.listener != null) {
            // Message 35 carries the raw size, boxed as a Long.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(35, 0, 0, Long.valueOf(size)));
            this.owner.totalSize.addAndGet(size);
            // Only checked sizes reach checkedSize. For example, 100 unchecked then 50 checked
            // gives a total of 150 and a checked size of 50.
            if (checked) {
                this.owner.checkedSize.addAndGet(size);
            }
            // The snapshot is taken after the counters change, so it shows this size.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(500, 0, 0, new JunkEvent(this.owner.engineStatus, this.owner.progress.get(), this.owner.totalSize.get(), this.owner.checkedSize.get(), this.owner.systemCacheSize.get(), this.owner.processSize.get(), this.owner.processCheckedSize.get(), this.owner.fixedCacheSize.get(), this.owner.sdCacheSize.get(), this.owner.sdCacheCheckedSize.get(), this.owner.rootCacheSize.get())));
        }
    }

    @Override
    public void onRequestResult(IJunkRequest request, ResultProvider provider) {
        // Stored and reported whether or not a listener is present.
        this.owner.advertisement = provider.getItems();
        if (this.owner.junkReport != null) {
            this.owner.junkReport.addResult(4, this.owner.advertisement);
        }
        if (this.owner.listener != null) {
            // Message 26 has no payload; the items are read from the wrapper's advertisement
            // field.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(26, 0, 0, null));
            // The items reach addJunkStats only while the active flag inherited from
            // BaseScanListener is set.
            if (this.active) {
                this.owner.addJunkStats(this.owner.advertisement);
            }
        }
    }
}
