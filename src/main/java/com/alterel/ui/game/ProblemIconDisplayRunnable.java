/*
 * Runnable posted to the UI thread by ProblemIconLoadCallback; it shows the loaded bitmap in the
 * callback's icon view, keyed by the activity's hash code.
 */
package com.alterel.ui.game;

import com.alterel.bitmapcache.BitmapHolder;

class ProblemIconDisplayRunnable implements Runnable {

    final ProblemIconLoadCallback callback;
    final BitmapHolder bitmap;
    
    ProblemIconDisplayRunnable(ProblemIconLoadCallback callback, BitmapHolder bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        bitmap.display(callback.iconView, callback.activity.hashCode());
    }
}
