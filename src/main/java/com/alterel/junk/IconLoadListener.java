/*
 * Both methods have empty default bodies, so an implementation may override either one alone.
 * FileIconLoader calls them on the main thread.
 */
package com.alterel.junk;

import android.widget.ImageView;

/**
 * Told by FileIconLoader about the views it fills in the background: prepareImageView just before
 * the loaded icon is set, onIconLoaded right after. A listener overrides the one it needs.
 */
public interface IconLoadListener {
    default void prepareImageView(ImageView imageView) {
    }

    default void onIconLoaded(ImageView imageView) {
    }
}
