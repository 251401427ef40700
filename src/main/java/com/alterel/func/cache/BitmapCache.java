/*
 * Object-keyed get, put and remove; what put's boolean reports is left to each implementation.
 */
package com.alterel.func.cache;

/**
 * A keyed store of bitmaps that BitmapLoader reads and fills.
 */
public interface BitmapCache {

    Object get(Object key);

    boolean put(Object key, Object value);

    void remove(Object key);
}
