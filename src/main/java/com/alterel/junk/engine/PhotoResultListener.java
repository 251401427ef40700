/*
 * Reports one scan's progress to the wrapper the way the other result listeners do, but keeps its
 * items only in the owner's photo field and signals them with code 112. Every message goes through
 * the owner's handler, and nothing is posted unless a listener is set.
 */
package com.alterel.junk.engine;

/**
 * Collects results into photo and signals code 112. These results are not added to the report.
 */
class PhotoResultListener extends BaseScanListener {
    final JunkEngineWrapper owner;

    PhotoResultListener(JunkEngineWrapper owner) {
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
        // Sizes found with no listener are not counted.
        super.onSizeFound(size, checked);
        if (this.owner.listener != null) {
            // Message 35 carries only this size, as a Long; the running totals follow in message
            // 500.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(35, 0, 0, Long.valueOf(size)));
            this.owner.totalSize.addAndGet(size);
            if (checked) {
                this.owner.checkedSize.addAndGet(size);
            }
            // The snapshot includes this size.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(500, 0, 0, new JunkEvent(this.owner.engineStatus, this.owner.progress.get(), this.owner.totalSize.get(), this.owner.checkedSize.get(), this.owner.systemCacheSize.get(), this.owner.processSize.get(), this.owner.processCheckedSize.get(), this.owner.fixedCacheSize.get(), this.owner.sdCacheSize.get(), this.owner.sdCacheCheckedSize.get(), this.owner.rootCacheSize.get())));
        }
    }

    @Override
    public void onRequestResult(IJunkRequest request, ResultProvider provider) {
        // Stored even when there is no listener.
        this.owner.photo = provider.getItems();
        if (this.owner.listener != null) {
            // Code 112 carries no payload; the items are in owner.photo, which replaces any
            // earlier list.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(112, 0, 0, null));
            // active is the field inherited from BaseScanListener. These items enter the owner's
            // stats only when it is set.
            if (this.active) {
                this.owner.addJunkStats(this.owner.photo);
            }
        }
    }
}
