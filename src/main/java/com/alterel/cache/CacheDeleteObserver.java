/*
 * Handles the completion callback of a cache deletion, and forwards the stored owner and path to
 * the static CacheManager.onCacheDeleted only when it was built with enabled set to true.
 */
package com.alterel.cache;

import android.os.IBinder;

import com.drarivik.rt.common.IDelCacheObserver;

import java.util.List;

class CacheDeleteObserver implements IDelCacheObserver {
    final CacheManager owner;
    final Boolean enabled;
    final String path;

    CacheDeleteObserver(CacheManager owner, Boolean enabled, String path) {
        this.owner = owner;
        this.enabled = enabled;
        this.path = path;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onDelCacheCompleted(List list) {
        // Unboxing means a null enabled would throw here. The list passed to the callback is not
        // read.
        if (this.enabled.booleanValue()) {
            CacheManager.onCacheDeleted(this.owner, this.path);
        }
    }
}
