/*
 * Adapts caller-side load callbacks to IconLoader. Each load wraps the callback in a
 * BitmapCallback and asks IconLoader for the icon. A memory-cached bitmap is delivered at once;
 * otherwise the worker delivers it later. Cancellation is polled through isCanceled both at
 * delivery and while the request waits in the queue.
 */
package com.alterel.bitmapcache;

import java.io.File;

/**
 * Loads images for screens that draw them themselves: the callback gets the bitmap unless it has
 * been canceled meanwhile.
 */
public class BitmapCacheManager {
    private static BitmapCacheManager sInstance = null;

    public static synchronized BitmapCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapCacheManager();
        }
        return sInstance;
    }

    public File getCacheFile(String url) {
        return url == null ? null : IconLoader.getInstance().getCacheFile(url);
    }

    public void loadBitmap(int requestId, String url, BitmapLoadListener listener, boolean cacheEnabled) {
        load(requestId, url, listener, cacheEnabled);
    }

    /**
     * The wrapper's target is the caller's callback itself, so a second load with the same
     * callback replaces the one still queued for it in BitmapLoadWorker; isUrlCurrent turns false
     * once the callback is canceled.
     */
    public void load(int requestId, String url, final BitmapLoadCallback callback, boolean cacheEnabled) {
        BitmapCallback forward = new BitmapCallback() {
            @Override
            public void onImageLoaded(BitmapHolder b) {
                if (!callback.isCanceled()) {
                    callback.onLoaded(b);
                }
            }

            @Override
            public Object getTarget() {
                return callback;
            }

            @Override
            public boolean isUrlCurrent() {
                return !callback.isCanceled();
            }
        };
        // Delay 0 means the worker takes its next request without pausing after this one. A
        // non-null return is a memory-cache hit, delivered synchronously on the caller's thread
        // and still skipped if canceled.
        BitmapHolder cached = IconLoader.getInstance().loadIcon(requestId, url, forward, cacheEnabled, 0);
        if (cached != null) {
            forward.onImageLoaded(cached);
        }
    }
}
