/*
 * When run, builds a TaskScanReporter from the adapter's items and filtered list plus the given
 * models and position in basic scan mode, and reports immediately.
 */
package com.alterel.ui.process;

import com.alterel.process.scan.ScanConfig;

import java.util.List;

class ProcessTaskRunnable implements Runnable {
    final ProcessListAdapter owner;
    final List models;
    final int position;

    ProcessTaskRunnable(ProcessListAdapter owner, List models, int position) {
        this.owner = owner;
        this.models = models;
        this.position = position;
    }

    @Override
    public void run() {
        new TaskScanReporter(owner.items, models, owner.filteredList, position,
                ScanConfig.MODE_BASIC).report();
    }
}
