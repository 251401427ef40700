/*
 * Engine listener for the leftover scan. Size and status updates become progress code 16384 on the
 * scanner's clean manager, and APPLEFTOVER_ADV results are stored in scanner.apkItems and posted
 * as message 32768 with the built APK items.
 */
package com.alterel.ui.space.scan;

import com.alterel.junk.engine.BaseScanListener;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.ResultProvider;

/**
 * Scan listener that forwards progress and the app leftover results to the scan manager.
 */
class LeftoverScanCallback extends BaseScanListener {
    
    final JunkScanManager scanner;
    
    LeftoverScanCallback(JunkScanManager scanner) {
        this.scanner = scanner;
    }
    
    @Override
    public void onSizeFound(long totalSize, boolean isSdcardSize) {
        super.onSizeFound(totalSize, isSdcardSize);
        // Skipped when no clean manager is set.
        if (scanner.cleanManager != null)
            scanner.cleanManager.sendProgress(16384,
                    null, totalSize);
    }
    
    @Override
    public void onStatus(String status) {
        super.onStatus(status);
        if (scanner.cleanManager != null)
            scanner.cleanManager.sendProgress(16384,
                    status, 0L);
    }

    @Override
    public void onRequestResult(IJunkRequest request, ResultProvider provider) {
        // Results of any other data type are ignored.
        if (request.getDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV) {
            scanner.apkItems = provider.getItems();
            // The items are stored even when no handler is set.
            if (scanner.handler != null) {
                scanner.handler.obtainMessage(32768, 0, 0,
                        scanner.buildApkItems(scanner.apkItems, true)).sendToTarget();
            }
        }
    }
}
