/*
 * Chains a disable pass onto a scan: shouldContinue always returns true, batches are ignored, and
 * each item-change callback starts the wrapper's disableAllAsync with the stored event listener
 * and pause controller.
 */
package com.alterel.autostarts.core;

import com.alterel.autostarts.data.PauseController;

import java.util.List;

/** Callback that starts disableAllAsync once the item lists arrive. */
class ScanCompleteListener implements ScanResultListener {
    final AutostartScanWrapper scanWrapper;
    final ScanEventListener listener;
    final PauseController pauseController;

    ScanCompleteListener(AutostartScanWrapper scanWrapper, ScanEventListener listener,
            PauseController pauseController) {
        this.scanWrapper = scanWrapper;
        this.listener = listener;
        this.pauseController = pauseController;
    }

    @Override
    public boolean shouldContinue(int recommendedCount, int notRecommendedCount) {
        return true;
    }

    @Override
    public void onBatch(List batch, boolean complete) {
        // no-op callback
    }

    @Override
    public void onItemsChanged(List recommended, List notRecommended) {
        // Both lists are ignored, and every callback starts another asynchronous pass.
        scanWrapper.disableAllAsync(listener, pauseController);
    }
}
