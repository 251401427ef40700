/*
 * Listener for the full scan started by runFullScan; it ignores progress and passes the scanned
 * list straight to the facade's processScanResult.
 */
package com.alterel.process.scan;

import com.alterel.scan2.ScanListener;

import java.util.List;

class ScanProgressAdapter implements ScanListener {
    final ProcessScanFacade owner;

    ScanProgressAdapter(ProcessScanFacade facade) {
        this.owner = facade;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onScanned(List result) {
        this.owner.processScanResult(result);
    }
}
