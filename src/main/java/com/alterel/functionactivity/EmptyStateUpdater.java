/*
 * Shows the not-found view once the photo manager reports zero items.
 */
package com.alterel.functionactivity;

import android.view.View;

class EmptyStateUpdater implements Runnable {
    final JunkSimilarPicActivity activity;

    EmptyStateUpdater(JunkSimilarPicActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // All three checks must pass; a missing manager or view, or any items left, leaves the
        // view as it is, and this runnable never hides it.
        if (this.activity.manager != null && this.activity.manager.getCount() == 0 && this.activity.notFoundView != null) {
            this.activity.notFoundView.setVisibility(View.VISIBLE);
        }
    }
}
