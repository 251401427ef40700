/*
 * Eagerly built singleton whose release call passes straight to BitmapLoader's static cache
 * release; it keeps no state of its own.
 */
package com.alterel.func.cache;

/**
 * Frees the caches the app keeps in memory when the application ends.
 */
public class AppCacheManager {

    private static final AppCacheManager instance = new AppCacheManager();

    public static AppCacheManager getInstance() {
        return instance;
    }

    private AppCacheManager() {
    }

    public void release() {
        BitmapLoader.releaseCache();
    }
}
