/*
 * Receives the share image from the bitmap cache and hands it to ImageLoadRunnable on the UI
 * thread. A null tag and a constant false from isCanceled mean the load is never cancelled from
 * this side.
 */
package com.alterel.ui.app.market.activity;

import com.alterel.bitmapcache.BitmapHolder;
import com.alterel.bitmapcache.BitmapLoadListener;

class ImageLoadCallback implements BitmapLoadListener {
    final MarketAppWebActivity activity;

    ImageLoadCallback(MarketAppWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(BitmapHolder holder) {
        activity.runOnUiThread(new ImageLoadRunnable(this, holder));
    }

    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }
}
