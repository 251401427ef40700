/*
 * Keeps bitmaps in a string-keyed LRU cache whose limit is counted in pixel bytes by
 * BitmapSizeLruCache rather than in entries. The untyped BitmapCache methods cast their arguments
 * and delegate to the synchronized typed methods, so every access to the underlying cache happens
 * under this object's lock. Lookups hide recycled bitmaps, and removal recycles the bitmap it
 * takes out.
 */
package com.alterel.func.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapLruCache implements BitmapCache {
	private LruCache cache;
	
	@Override
	public void remove(Object key) {
		recycleAndRemove((String) key);
	}

	@Override
	public boolean put(Object key, Object value) {
		return putBitmap((String) key, (Bitmap) value);
	}

	@Override
	public Object get(Object key) {
		return getBitmap((String) key);
	}
	
	public BitmapLruCache(final int maxSize) {
	    cache = new BitmapSizeLruCache(this, maxSize);
    }
	
	public synchronized boolean putBitmap(final String key, final Bitmap value) {
		cache.put(key, value);
		return true;
	}

	public synchronized Bitmap getBitmap(final String key) {
	    Bitmap bitmap = (Bitmap) cache.get(key);
		// A bitmap recycled elsewhere can still sit in the cache, so it is reported as a miss and
		// the caller must reload it.
		return (bitmap == null || bitmap.isRecycled()) ? null : bitmap;
	}
	
	public synchronized void recycleAndRemove(final String key) {
        final Bitmap bitmap = (Bitmap) cache.remove(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle( );
        }
	}

	@Override
	public String toString() {
        return (cache != null) ? cache.toString() : "Cache is empty";
    }
}
