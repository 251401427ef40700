/*
 * Receives SD-card cache results and forwards them to the wrapper's listeners through its handler.
 * Each size found is posted as what 35, added to the shared totals, and followed by a snapshot
 * event (what 500). A completed request stores its items in sdCacheAdv or sdCache, chosen by data
 * type. Only the non-advanced list goes into the junk report, under key 2. A completion message
 * (what 5) is then posted, with stats added only while the base listener reports active.
 */
package com.alterel.junk.engine;

import java.util.List;

class SdCacheCallback extends BaseScanListener {
    final JunkEngineWrapper owner;

    SdCacheCallback(JunkEngineWrapper owner) {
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
        // Totals change only when listeners exist; e.g. an unchecked size of 300 adds 300 to
        // totalSize and leaves checkedSize unchanged.
        if (this.owner.listener != null) {
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(35, 0, 0, Long.valueOf(size)));
            this.owner.totalSize.addAndGet(size);
            if (checked) {
                this.owner.checkedSize.addAndGet(size);
            }
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(500, 0, 0, new JunkEvent(this.owner.engineStatus, this.owner.progress.get(), this.owner.totalSize.get(), this.owner.checkedSize.get(), this.owner.systemCacheSize.get(), this.owner.processSize.get(), this.owner.processCheckedSize.get(), this.owner.fixedCacheSize.get(), this.owner.sdCacheSize.get(), this.owner.sdCacheCheckedSize.get(), this.owner.rootCacheSize.get())));
        }
    }

    @Override
    public void onRequestResult(IJunkRequest request, ResultProvider provider) {
        if (request.getDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV) {
            this.owner.sdCacheAdv = provider.getItems();
        } else {
            this.owner.sdCache = provider.getItems();
            if (this.owner.junkReport != null) {
                this.owner.junkReport.addResult(2, this.owner.sdCache);
            }
        }
        if (this.owner.listener != null) {
            // This is the same code EventForwarder posts when an SdCacheScanTask is dropped.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(5, 0, 0, null));
            if (this.active) {
                List list;
                if (request.getDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV) {
                    list = this.owner.sdCacheAdv;
                } else {
                    list = this.owner.sdCache;
                }
                this.owner.addJunkStats(list);
            }
        }
    }
}
