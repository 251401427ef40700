/*
 * CacheManager keeps asking an item source for apps until it returns null.
 */
package com.alterel.cache;

import com.drarivik.cleaner.bean.AppJunkInfo;

/**
 * Implementations expose the cache details of one app as an AppJunkInfo.
 */
public interface CacheInfoSource {
    AppJunkInfo getCacheInfo();

}
