/*
 * Applies a scan result on the UI thread: a non-empty photo list starts the manager's scan, and
 * anything else shows the not-found view.
 */
package com.alterel.functionactivity;

import android.view.View;

import com.drarivik.cleaner.photo.SimilarPicResultModel;

class ScanResultUpdater implements Runnable {
    final ScanResultListener listener;
    final SimilarPicResultModel result;

    ScanResultUpdater(ScanResultListener listener, SimilarPicResultModel result) {
        this.listener = listener;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A null result and a null or empty list end the same way: the progress area is taken out
        // of layout with GONE and the not-found view is shown.
        if (this.result != null) {
            if (this.result.photoList != null && !this.result.photoList.isEmpty()) {
                // The total comes from the list size before the scan starts, so a list of 12
                // photos gives 12.
                this.listener.activity.totalCount = this.result.photoList.size();
                this.listener.activity.manager.startScan(this.result.photoList);
            } else {
                this.listener.activity.progressContainer.setVisibility(View.GONE);
                this.listener.activity.notFoundView.setVisibility(View.VISIBLE);
            }
        } else {
            this.listener.activity.progressContainer.setVisibility(View.GONE);
            this.listener.activity.notFoundView.setVisibility(View.VISIBLE);
        }
    }
}
