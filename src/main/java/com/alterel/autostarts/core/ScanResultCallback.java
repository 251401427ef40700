package com.alterel.autostarts.core;

import java.util.List;

/**
 * Forwards a scan list result, with its request id, to the scan wrapper.
 */
class ScanResultCallback implements ScanCallback {

    final AutostartScanWrapper scanWrapper;
    private int requestId;

    public ScanResultCallback(AutostartScanWrapper callback, int requestId) {
        this.scanWrapper = callback;
        this.requestId = requestId;
    }

    @Override
    public void onBatch(List list, boolean completed) {
        this.scanWrapper.dispatchScanResult(list, completed, completed, this.requestId);
    }

}
