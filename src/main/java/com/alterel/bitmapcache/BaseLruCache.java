/*
 * Android LruCache over Object keys and values; without a sizeOf override each entry counts as one
 * toward maxSize.
 */
package com.alterel.bitmapcache;

import android.util.LruCache;

/**
 * LruCache keyed by url; subclasses say how big an entry is and what happens to evicted ones.
 */
class BaseLruCache extends LruCache<Object, Object> {
    BaseLruCache(int maxSize) {
        super(maxSize);
    }
}
