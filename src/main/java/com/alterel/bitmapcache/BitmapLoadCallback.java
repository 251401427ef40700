/*
 * Caller-side callback for BitmapCacheManager loads; isCanceled is polled before delivery.
 */
package com.alterel.bitmapcache;

/**
 * Receives a bitmap that BitmapCacheManager loaded; a canceled callback is skipped.
 */
public interface BitmapLoadCallback {
    void onLoaded(BitmapHolder b);

    Object getTag();

    boolean isCanceled();
}
