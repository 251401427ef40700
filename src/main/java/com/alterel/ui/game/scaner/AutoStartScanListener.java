/*
 * Collects the auto-start core's scan batches into AutoStartScanner's shared lists. When the final
 * batch arrives, it classifies the results and wakes the thread blocked in
 * AutoStartScanner.onStart.
 */
package com.alterel.ui.game.scaner;

import com.alterel.autostarts.core.ScanCallback;

import java.util.List;

class AutoStartScanListener implements ScanCallback {
    final AutoStartScanner scanner;

    AutoStartScanListener(final AutoStartScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onBatch(final List list, final boolean finished) {
        if (finished) {
            this.scanner.scanResults.addAll(list);
            if (this.scanner.scanResults != null && this.scanner.scanResults.size() > 0) {
                this.scanner.collectRunningPackages(this.scanner.runningPackages);
                this.scanner.classifyItems(this.scanner.scanResults);
                if (this.scanner.forbidList.size() > 0) {
                    // A non-empty forbid list moves scanState to 3, which later bundles report as
                    // base_state; LoadCompleteListener sets it back to 1.
                    this.scanner.scanState = 3;
                }
            }
            // scanPending is cleared inside the core's monitor before notify, so the wait loop in
            // onStart cannot miss the wakeup.
            synchronized (this.scanner.autoStartCore) {
                this.scanner.scanPending.set(false);
                this.scanner.autoStartCore.notify();
            }
        } else {
            this.scanner.scanResults.addAll(list);
        }
    }
}
