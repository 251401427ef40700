/*
 * Listeners override either method; onLoadResult forwards to onImageLoaded, whose default does
 * nothing.
 */
package com.alterel.bitmapcache;

/**
 * Told how an AppIconImageView's load ended: 1 loaded, 2 failed. Listeners implement either name
 * of the one method.
 */
public interface ImageLoadListener {
    default void onLoadResult(int result) {
        onImageLoaded(result);
    }

    default void onImageLoaded(int result) {
    }
}
