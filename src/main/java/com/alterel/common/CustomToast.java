/*
 * Holds a toast view that is shown in its own window, and removes that window on request.
 */
package com.alterel.common;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A toast drawn in its own window, animated by ToastUpdateListener and hidden by ToastRunnable.
 */
public class CustomToast {

    /** The view shown in the window. */
    final View toastView;

    /** Eases the upward slide of the toast. */
    final Interpolator interpolator = new DecelerateInterpolator();

    public CustomToast(View toastView) {
        this.toastView = toastView;
    }

    /** Removes the toast's window, if it is shown. */
    public void hide() {
        // A view with no parent was never added or has already been removed, so there is nothing
        // to take away.
        if (toastView.getParent() == null) return;
        // The window manager is looked up through the view's own context.
        WindowManager wm = (WindowManager) toastView.getContext().getSystemService(Context.WINDOW_SERVICE);
        // A view that has a parent but is not held by the window manager makes removeView throw,
        // and hide then just returns.
        try {
            wm.removeView(toastView);
        } catch (IllegalArgumentException e) {
            // not attached to the window manager
        }
    }
}
