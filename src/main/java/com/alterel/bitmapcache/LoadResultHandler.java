/*
 * Handles message code 0 carrying an ArrayList of LoadResult. Each result that has a URL is
 * wrapped in a BitmapHolder, cached under its URL unless its request id belongs to a destroyed
 * activity, and then passed to its callback. Other codes and payloads are ignored.
 */
package com.alterel.bitmapcache;

import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

class LoadResultHandler implements MessageListener {
    final BitmapLoadWorker mLoader;

    LoadResultHandler(BitmapLoadWorker loader) {
        this.mLoader = loader;
    }

    @Override // com.alterel.bitmapcache.MessageListener
    public void onMessage(Message message) {
        switch (message.what) {
            case 0:
                BitmapHolder b = null;
                if (message.obj != null && (message.obj instanceof ArrayList)) {
                    ArrayList cache = (ArrayList) message.obj;
                    Iterator it = cache.iterator();
                    while (it.hasNext()) {
                        LoadResult result = (LoadResult) it.next();
                        if (result != null && result.mUrl != null) {
                            // A holder is built even when mBitmap is null, so callbacks always
                            // receive a non-null holder from here.
                            b = new BitmapHolder(result.mBitmap, result.mRequestId, result.mUrl);
                            // Skipping the cache for destroyed ids keeps the bitmaps of released
                            // activities from being cached again; the callback still runs.
                            if (!Cache.sDestroyedActivities.contains(Integer.valueOf(result.mRequestId))) {
                                Cache.putBitmap(result.mUrl, b);
                            }
                            if (result.mCallback != null) {
                                result.mCallback.onImageLoaded(b);
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }
}
