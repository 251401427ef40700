/*
 * Exposes the path of whatever group getGroup returns, giving null when there is no group or its
 * path is empty.
 */
package com.alterel.cache;

import android.text.TextUtils;

public abstract class BaseCacheSource implements CacheSource {
    @Override
    public String getPath() {
        CacheItem cacheItem = getGroup();
        return (cacheItem == null || TextUtils.isEmpty(cacheItem.getPath())) ? null : cacheItem.getPath();
    }

    public abstract CacheItem getGroup();
}
