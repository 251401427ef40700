/*
 * Handles the process scan's callbacks for the wrapper. Status and found sizes are posted through
 * the owner's handler only while a listener is set, and the final list is kept in processList.
 * Found sizes go into processSize and processCheckedSize as well as the overall totals, so the
 * process share can be told apart from the rest.
 */
package com.alterel.junk.engine;

/**
 * Collects results into processList and adds them all to the report. It is the only listener that
 * also grows the process counters.
 */
class ProcessScanResultListener extends BaseScanListener {
    final JunkEngineWrapper owner;

    ProcessScanResultListener(JunkEngineWrapper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStatus(String status) {
        super.onStatus(status);
        if (this.owner.listener != null) {
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(0, 0, 0, status));
        }
    }

    @Override
    public void onSizeFound(long size, boolean checked) {
        super.onSizeFound(size, checked);
        if (this.owner.listener != null) {
            // Message 35 carries only this size; the totals follow in message 500.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(35, 0, 0, Long.valueOf(size)));
            // The process totals grow together with the overall totals. JunkInfoCallback takes
            // process items off both when they are cleaned.
            this.owner.totalSize.addAndGet(size);
            this.owner.processSize.addAndGet(size);
            if (checked) {
                this.owner.checkedSize.addAndGet(size);
                this.owner.processCheckedSize.addAndGet(size);
            }
            // The snapshot reflects both the overall and the process additions.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(500, 0, 0, new JunkEvent(this.owner.engineStatus, this.owner.progress.get(), this.owner.totalSize.get(), this.owner.checkedSize.get(), this.owner.systemCacheSize.get(), this.owner.processSize.get(), this.owner.processCheckedSize.get(), this.owner.fixedCacheSize.get(), this.owner.sdCacheSize.get(), this.owner.sdCacheCheckedSize.get(), this.owner.rootCacheSize.get())));
        }
    }

    @Override
    public void onRequestResult(IJunkRequest request, ResultProvider provider) {
        // Every item is added to the report through addAllItems rather than addResult.
        this.owner.processList = provider.getItems();
        // junkReport may be null. The items then skip the report but are still stored and
        // signalled.
        if (this.owner.junkReport != null) {
            this.owner.junkReport.addAll(this.owner.processList);
        }
        if (this.owner.listener != null) {
            // Code 3 has no payload; the list is in processList, which replaces any earlier list.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(3, 0, 0, null));
            if (this.active) {
                this.owner.addJunkStats(this.owner.processList);
            }
        }
    }
}
