/*
 * Adapts disable-progress callbacks to a ScanEventListener while keeping a shared ScanStatistics
 * up to date. onTotal resets the count of disabled items, each onItemDone adjusts the item and
 * counters when it was disabled, and onOperationDone reports that count with the statistics.
 */
package com.alterel.autostarts.core;

import com.alterel.autostarts.data.AutostartListener;
import com.alterel.autostarts.ui.AutostartManagerActivity;

import java.util.HashMap;

/** Forwards per-item progress / completion to the consumer and updates counters. */
class ScanProgressListener implements AutostartListener {

    final HashMap records;
    final ScanStatistics counters;
    private int progressCount;
    final ScanEventListener listener;
    final AutostartScanWrapper scanWrapper;

    ScanProgressListener(AutostartScanWrapper scanWrapper, ScanEventListener listener, HashMap records, ScanStatistics counters) {
        this.scanWrapper = scanWrapper;
        this.listener = listener;
        this.records = records;
        this.counters = counters;
        progressCount = 0;
    }

    @Override
    public void onTotal(int total) {
        if (listener != null) {
            // The total is passed through as the progress value.
            listener.onProgress(total);
        }
        progressCount = 0;
    }

    @Override
    public void onItemDone(String packageName, boolean disabled) {
        if (disabled) {
            progressCount++;
            if (records != null) {
                AutostartItem item = (AutostartItem) records.get(packageName);
                if (item != null) {
                    // Marks the item in extras under the activity's class-name key and rebuilds
                    // its sort key as disabled, which feeds needsAttention and canRemove.
                    item.extras.put(AutostartManagerActivity.ownClassName, false);
                    item.applyEnabledState(false);
                    if (item.isFrequent()) {
                        // A frequent item moves from pending to done; every disabled item, tracked
                        // or not, moves from queued to baseline.
                        counters.pending--;
                        counters.done++;
                    }
                }
            }
            counters.queued--;
            counters.baseline++;
        }
        if (listener != null) {
            // The listener hears about every item, including ones that were not disabled.
            listener.onItem(packageName, disabled);
        }
    }

    @Override
    public void onOperationDone(String name, boolean success) {
        if (listener != null) {
            listener.onFinish(success, progressCount, counters);
        }
    }
}
