/*
 * Receives the similar-photo scan callbacks; only the final result is used, while found-file and
 * size updates are ignored.
 */
package com.alterel.functionactivity;

import com.drarivik.cleaner.photo.ScanCallback;
import com.drarivik.cleaner.photo.SimilarPicResultModel;

class ScanResultListener implements ScanCallback {
    final JunkSimilarPicActivity activity;

    ScanResultListener(JunkSimilarPicActivity activity) {
        this.activity = activity;
    }

    @Override // com.drarivik.cleaner.photo.ScanCallback
    public void onFileFound(String path) {
    }

    @Override // com.drarivik.cleaner.photo.ScanCallback
    public void onSizeChanged(long totalSize) {
    }

    @Override // com.drarivik.cleaner.photo.ScanCallback
    public void onResultReady(SimilarPicResultModel resultModel) {
        // Once the activity is destroyed the result is dropped; otherwise the view work goes
        // through runOnUiThread, so it runs on the UI thread whatever thread calls this.
        if (!this.activity.destroyed) {
            this.activity.runOnUiThread(new ScanResultUpdater(this, resultModel));
        }
    }
}
