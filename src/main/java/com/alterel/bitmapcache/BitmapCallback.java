/*
 * Callback contract for BitmapLoadWorker requests: getTarget and isUrlCurrent let a newer request
 * for the same target displace an older queued one, and onResult only forwards to onImageLoaded.
 */
package com.alterel.bitmapcache;

/**
 * Receives a decoded bitmap for the view (target) that asked for it.
 */
public interface BitmapCallback {
    void onImageLoaded(BitmapHolder b);

    /** The request queue's name for the same call; null when the image is not loaded. */
    default void onResult(BitmapHolder b) {
        onImageLoaded(b);
    }

    /** The view the bitmap is meant for; two requests for one target replace each other. */
    Object getTarget();

    /** False once the target has been given another url, so the result is stale. */
    boolean isUrlCurrent();
}
