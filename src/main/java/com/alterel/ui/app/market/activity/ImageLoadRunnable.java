/*
 * Shows the bitmap share dialog on the UI thread once an asynchronous image load finishes. It
 * reads the activity's share fields at run time, so it uses whatever updatesharedata stored last.
 */
package com.alterel.ui.app.market.activity;

import com.alterel.bitmapcache.BitmapHolder;

class ImageLoadRunnable implements Runnable {
    final ImageLoadCallback callback;
    final BitmapHolder holder;

    ImageLoadRunnable(ImageLoadCallback callback, BitmapHolder holder) {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void run() {
        // The dialog is skipped if it was never created, if the load returned no holder, or if the
        // activity is finishing, so no dialog opens over a closing screen.
        if (callback.activity.shareDialog != null && holder != null && !callback.activity.isFinishing()) {
            callback.activity.shareDialog.showBitmapShareDialog(callback.activity.context,
                    callback.activity.shareHeading,
                    callback.activity.shareLink, callback.activity.getShareDescription(),
                    holder.getBitmap());
        }
    }
}
