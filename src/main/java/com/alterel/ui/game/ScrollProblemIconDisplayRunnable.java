/*
 * Runnable posted to the UI thread by ScrollProblemIconLoadCallback; it puts the loaded bitmap
 * into the callback's icon view, keyed by the activity's hash code.
 */
package com.alterel.ui.game;

import com.alterel.bitmapcache.BitmapHolder;

class ScrollProblemIconDisplayRunnable implements Runnable {

    final ScrollProblemIconLoadCallback callback;
    final BitmapHolder bitmap;
    
    ScrollProblemIconDisplayRunnable(ScrollProblemIconLoadCallback callback, BitmapHolder bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        bitmap.display(callback.iconView, callback.activity.hashCode());
    }
}
