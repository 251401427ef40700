/*
 * Receives the asynchronously loaded icon for a style-2 card and posts a
 * ProblemIconDisplayRunnable to the activity's UI thread to show it.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.widget.ImageView;

import com.alterel.bitmapcache.BitmapHolder;
import com.alterel.bitmapcache.BitmapLoadCallback;

class ProblemIconLoadCallback implements BitmapLoadCallback {

    final GameProblemViewProvider provider;
    final ImageView iconView;
    final Activity activity;
    
    ProblemIconLoadCallback(GameProblemViewProvider provider, ImageView iconView, Activity activity) {
        this.provider = provider;
        this.iconView = iconView;
        this.activity = activity;
    }
    
    @Override
    public boolean isCanceled() {
        // Always false, so this callback never asks the loader to cancel.
        return false;
    }

    @Override
    public void onLoaded(BitmapHolder cache) {
        // A null view or a null bitmap drops the result without posting anything.
        if (iconView != null && cache != null) {
            activity.runOnUiThread(new ProblemIconDisplayRunnable(this, cache));
        }
    }

    @Override
    public Object getTag() {
        return null;
    }
}
