/*
 * Forwards similar-photo scan callbacks to SpaceScanManager. The result goes to workHandler as
 * code 512, while found files and size changes are reported as code 256 unless the manager is
 * stopped.
 */
package com.alterel.ui.space.scan;

import com.drarivik.cleaner.photo.ScanCallback;
import com.drarivik.cleaner.photo.SimilarPicResultModel;

class ScanCallbackAdapter implements ScanCallback {
    final SpaceScanManager cleanManager;

    ScanCallbackAdapter(SpaceScanManager scanManager) {
        this.cleanManager = scanManager;
    }

    @Override
    public void onResultReady(SimilarPicResultModel result) {
        this.cleanManager.workHandler.obtainMessage(512, result).sendToTarget();
    }

    @Override
    public void onFileFound(String fileName) {
        if (!this.cleanManager.stopped) {
            // File reports carry size 0 and last argument 1; size reports carry an empty name and
            // last argument 0.
            this.cleanManager.messageSender.report(256, fileName, 0L, 1);
        }
    }

    @Override
    public void onSizeChanged(long size) {
        if (!this.cleanManager.stopped) {
            this.cleanManager.messageSender.report(256, "", size, 0);
        }
    }
}
