/*
 * Layout callback for the list view: on a global layout it unregisters itself, hands the head,
 * content and list views to the push container, marks push as supported and refreshes swipe
 * support.
 */
package com.alterel.autostarts.ui;

import android.os.Build;
import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AutostartManagerActivity activity;

    LayoutReadyListener(final AutostartManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // From Jelly Bean the activity's helper removes the listener; older versions use
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.activity.removeLayoutListener(this.activity.listView, this);
        }
        else {
            this.activity.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        this.activity.pushContainer.setup(this.activity.headLayout, this.activity.contentContainer, this.activity.listView);
        this.activity.pushSupported = true;
        this.activity.updateSwipeSupport();
    }
}
