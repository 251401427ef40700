/*
 * Posts every non-null junk item found by the engine to the scanner's handler as message 1; status
 * text and per-type sizes are ignored.
 */
package com.alterel.ui.space.scan;

import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.JunkScanCallback;
import com.drarivik.cleaner.bean.JunkInfoBase;

/**
 * Forwards each found junk item to the scan manager's handler.
 */
class ScanResultCallback implements JunkScanCallback {
    
    final JunkScanManager scanner;
    
    ScanResultCallback(JunkScanManager scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onStatus(String status) {
        
    }

    @Override
    public void onJunkInfo(JunkInfoBase info) {
        // Nothing is posted when the handler is unset or the item is null.
        if (scanner.handler != null && info != null)
            scanner.handler.obtainMessage(1, 0, 0, info).sendToTarget();
    }
    
    @Override
    public void onTypeSize(IJunkRequest.EM_JUNK_DATA_TYPE type, long size) {
    }
}
