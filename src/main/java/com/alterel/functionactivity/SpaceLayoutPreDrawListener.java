/*
 * Pre-draw hook that runs its setup while flipperHeight is still 0. It reads the progress
 * container and flipper heights from dimension resources and brings the emit view to the front of
 * the junk container.
 */
package com.alterel.functionactivity;

import android.view.ViewTreeObserver;

import com.alterel.lite.R;

class SpaceLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    
    final SpaceManagerActivity activity;
    
    SpaceLayoutPreDrawListener(final SpaceManagerActivity managerActivity) {
        activity = managerActivity;
    }
    
    public boolean onPreDraw() {
        // read the dimensions only once
        if (activity.flipperHeight == 0) {
            activity.progressContainerHeight = activity.getRes().getDimensionPixelSize(R.dimen.junk_progress_container_height);
            activity.flipperHeight = activity.getRes().getDimensionPixelSize(R.dimen.junk_flipper_height);
            activity.junkContainer.bringChildToFront(activity.emitView);
        }
        // Returns true so the pending draw always goes ahead.
        return true;
    }
    
}
