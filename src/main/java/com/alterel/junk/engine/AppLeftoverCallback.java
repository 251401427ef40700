/*
 * Receives app-leftover scan results and forwards them to the wrapper's listeners through its
 * handler. Each size found is posted as what 35 and added to the shared atomic totals. A full
 * snapshot event (what 500) built from all the wrapper's counters follows each size. A completed
 * request stores its items in appLeftoverAdv or appLeftover, chosen by data type, and only the
 * non-advanced list is added to the junk report. A completion message (what 27) is then posted,
 * and stats are added only while the base listener reports active.
 */
package com.alterel.junk.engine;

import java.util.List;

class AppLeftoverCallback extends BaseScanListener {
    final JunkEngineWrapper owner;

    AppLeftoverCallback(JunkEngineWrapper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStatus(String status) {
        // The base class runs first; the status is posted as what 0 only when a listener list
        // exists.
        super.onStatus(status);
        if (this.owner.listener != null) {
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(0, 0, 0, status));
        }
    }

    @Override
    public void onSizeFound(long size, boolean checked) {
        // Totals change only when listeners exist, so sizes reported before any registration are
        // not counted; e.g. a checked size of 300 adds 300 to both totalSize and checkedSize.
        super.onSizeFound(size, checked);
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
        // The advanced result replaces appLeftoverAdv and bypasses the junk report.
        if (request.getDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV) {
            this.owner.appLeftoverAdv = provider.getItems();
        } else {
            this.owner.appLeftover = provider.getItems();
            if (this.owner.junkReport != null) {
                this.owner.junkReport.addAll(this.owner.appLeftover);
            }
        }
        if (this.owner.listener != null) {
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(27, 0, 0, null));
            // The list passed on is the one just stored for this request's data type.
            if (this.active) {
                List list;
                if (request.getDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV) {
                    list = this.owner.appLeftoverAdv;
                } else {
                    list = this.owner.appLeftover;
                }
                this.owner.addJunkStats(list);
            }
        }
    }
}
