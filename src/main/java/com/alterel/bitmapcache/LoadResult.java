/*
 * Mutable record of one finished load, filled by the worker and read by LoadResultHandler; the
 * request id is -1 and the other fields null until set.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;

class LoadResult {
    public Bitmap mBitmap;
    public BitmapCallback mCallback;
    public int mRequestId;
    public String mUrl;
    final BitmapLoadWorker mLoader;

    LoadResult(BitmapLoadWorker loader) {
        this.mLoader = loader;
        this.mCallback = null;
        this.mBitmap = null;
        this.mRequestId = -1;
        this.mUrl = null;
    }
}
