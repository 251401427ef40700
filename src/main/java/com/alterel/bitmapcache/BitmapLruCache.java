/*
 * Byte-bounded LRU store of BitmapHolder by string key; evicted holders spill into the
 * soft-reference map in Cache.
 */
package com.alterel.bitmapcache;

import java.lang.ref.SoftReference;

class BitmapLruCache extends BaseLruCache {
    /**
     * Bridges the untyped base callbacks to the typed overloads below.
     */
    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        entryRemoved(evicted, (String) key, (BitmapHolder) oldValue, (BitmapHolder) newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOf((String) key, (BitmapHolder) value);
    }

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Cost is the bytes of pixel data: a holder with 192 row bytes and a height of 48 counts 9216
     * toward maxSize, and null counts 0.
     */
    protected int sizeOf(String key, BitmapHolder b) {
        return b != null ? b.getRowBytes() * b.getHeight() : 0;
    }

    // Evicted entries are kept as soft references in the secondary cache.
    protected void entryRemoved(boolean evicted, String key, BitmapHolder oldValue, BitmapHolder newValue) {
        if (oldValue != null && evicted) {
            // Locks on sSoftCache, as Cache does for every access to that map.
            synchronized (Cache.sSoftCache) {
                Cache.sSoftCache.put(key, new SoftReference(oldValue));
            }
        }
    }
}
