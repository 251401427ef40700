/*
 * Sizes each cache entry by its bitmap's pixel bytes, rowBytes times height, so the maxLimit from
 * BitmapLruCache caps total bytes. For example, a 100x50 ARGB_8888 bitmap counts 400 × 50 = 20000;
 * a null bitmap counts zero.
 */
package com.alterel.func.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapSizeLruCache extends LruCache {
    final BitmapLruCache owner;

    BitmapSizeLruCache(BitmapLruCache owner, int maxLimit) {
        super(maxLimit);
        this.owner = owner;
    }

    // size of an entry, in bytes
    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSize((String) key, (Bitmap) value);
    }

    protected int bitmapSize(String key, Bitmap bitmap) {
        return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
    }
}
