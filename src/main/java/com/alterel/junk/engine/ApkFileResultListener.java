/*
 * Relays one scan request's events to the owning JunkEngineWrapper. Status text and found sizes
 * become messages on owner.handler, and the final item list is stored in owner.apkFile and added
 * to the owner's report. Sizes update the owner's shared atomic counters, so every result listener
 * of the same owner adds to one running total.
 */
package com.alterel.junk.engine;

/**
 * Collects leftover results into apkFile, adds them to the report as kind 5, and keeps the running
 * totals current.
 */
class ApkFileResultListener extends BaseScanListener {
    final JunkEngineWrapper owner;

    ApkFileResultListener(JunkEngineWrapper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStatus(String status) {
        super.onStatus(status);
        if (this.owner.listener != null) {
            // Code 0 carries the status string as the message object; arg1 and arg2 are unused.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(0, 0, 0, status));
        }
    }

    @Override
    public void onSizeFound(long size, boolean checked) {
        // Totals are counted only while a listener is present, so sizes found with no listener are
        // left out of later events.
        super.onSizeFound(size, checked);
        if (this.owner.listener != null) {
            // Code 35 carries only this one size, boxed; the running totals follow in the code 500
            // event.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(35, 0, 0, Long.valueOf(size)));
            this.owner.totalSize.addAndGet(size);
            if (checked) {
                this.owner.checkedSize.addAndGet(size);
            }
            // Built after both additions, so the event carries the updated total and checked
            // sizes.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(500, 0, 0, new JunkEvent(this.owner.engineStatus, this.owner.progress.get(), this.owner.totalSize.get(), this.owner.checkedSize.get(), this.owner.systemCacheSize.get(), this.owner.processSize.get(), this.owner.processCheckedSize.get(), this.owner.fixedCacheSize.get(), this.owner.sdCacheSize.get(), this.owner.sdCacheCheckedSize.get(), this.owner.rootCacheSize.get())));
        }
    }

    @Override
    public void onRequestResult(IJunkRequest request, ResultProvider provider) {
        // Results are stored and reported even without a listener. Only messages and recording
        // need one.
        this.owner.apkFile = provider.getItems();
        if (this.owner.junkReport != null) {
            // Only added when the owner has a report; the list added is the same one later passed
            // to addJunkStats.
            this.owner.junkReport.addResult(5, this.owner.apkFile);
        }
        if (this.owner.listener != null) {
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(25, 0, 0, null));
            // active is inherited from BaseScanListener; the whole stored list is counted only
            // while it is still set.
            if (this.active) {
                this.owner.addJunkStats(this.owner.apkFile);
            }
        }
    }
}
