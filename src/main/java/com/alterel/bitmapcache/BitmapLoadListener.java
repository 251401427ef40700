/*
 * Lets listeners override onBitmapLoaded instead of onLoaded; the default onBitmapLoaded ignores
 * the bitmap.
 */
package com.alterel.bitmapcache;

/**
 * BitmapLoadCallback whose listeners may take the result under the name onBitmapLoaded.
 */
public interface BitmapLoadListener extends BitmapLoadCallback {
    @Override
    default void onLoaded(BitmapHolder b) {
        onBitmapLoaded(b);
    }

    default void onBitmapLoaded(BitmapHolder b) {
    }
}
