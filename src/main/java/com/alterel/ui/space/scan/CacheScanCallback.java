/*
 * Engine listener for the cache scan. Size and status updates become progress code 4 on the
 * scanner's clean manager, and the final result is stored in scanner.groupedApps and posted as
 * message 8 carrying the built file items.
 */
package com.alterel.ui.space.scan;

import com.alterel.junk.engine.BaseScanListener;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.ResultProvider;

/**
 * Scan listener that forwards progress and results to the scan manager.
 */
class CacheScanCallback extends BaseScanListener {
    
    final JunkScanManager scanner;
    
    CacheScanCallback(JunkScanManager scanner) {
        this.scanner = scanner;
    }
    
    @Override
    public void onSizeFound(long totalSize, boolean isSdcardSize) {
        super.onSizeFound(totalSize, isSdcardSize);
        // Progress is dropped when no clean manager is set, but the super call still runs.
        if (scanner.cleanManager != null)
            scanner.cleanManager.sendProgress(4,
                    null, totalSize);
    }
    
    @Override
    public void onStatus(String status) {
        super.onStatus(status);
        if (scanner.cleanManager != null)
            scanner.cleanManager.sendProgress(4,
                    status, 0L);
    }
    
    @Override
    public void onRequestResult(IJunkRequest request, ResultProvider result) {
        // The items are stored even when no handler is there to receive message 8.
        scanner.groupedApps = result.getItems();
        if (scanner.handler!= null) {
            scanner.handler.obtainMessage(8, 0, 0,
                    scanner.buildFileItems(scanner.groupedApps, true)).sendToTarget();
        }
    }
}
