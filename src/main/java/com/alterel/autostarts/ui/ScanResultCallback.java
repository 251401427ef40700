/*
 * Scan listener that forwards each batch of found items to the activity, keeps all of them in
 * records, and reports progress. The installed package count serves as the total, and the final
 * batch saves it.
 */
package com.alterel.autostarts.ui;

import java.util.ArrayList;
import java.util.List;

import com.alterel.autostarts.core.ScanResultListener;

class ScanResultCallback implements ScanResultListener {
    final AutostartManagerActivity activity;
    private List records;
    private int pageIndex;
    private int totalCount;
    private int progress;

    ScanResultCallback(final AutostartManagerActivity activity) {
        this.activity = activity;
        this.records = new ArrayList();
        this.pageIndex = 0;
        this.totalCount = 0;
        this.progress = 0;
    }

    @Override
    public boolean shouldContinue(final int recommendedCount, final int notRecommendedCount) {
        return true;
    }

    @Override
    public void onItemsChanged(final List recommended, final List notRecommended) {
    }

    @Override
    public void onBatch(final List list, final boolean finished) {
        this.activity.sendItemsMessage(list, finished, true);
        if (list != null) {
            this.records.addAll(list);
        }
        // The count is fetched again on each batch while the total is 0 or less.
        if (this.totalCount <= 0) {
            this.totalCount = this.activity.countInstalledPackages();
        }
        // The progress passed here is the value from the previous batch, because the new percent
        // is computed after; sendScanProgress returns the next page index. For example, 30 records
        // of 120 packages gives 25.
        this.pageIndex = this.activity.sendScanProgress(this.pageIndex, this.progress, this.records, this.totalCount, finished);
        int percent = 0;
        if (this.totalCount > 0) {
            percent = this.records.size() * 100 / this.totalCount;
        }
        this.progress = percent;
        if (finished) {
            this.activity.saveScanTotal(this.totalCount);
        }
    }
}
