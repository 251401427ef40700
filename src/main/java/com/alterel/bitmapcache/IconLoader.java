/*
 * Resolves an icon url to a bitmap. loadIcon answers a memory-cache hit directly. Otherwise it
 * builds a LoadRequest and queues it on BitmapLoadWorker at once for a local file or a remote
 * image already on disk. For a remote image not yet on disk, RequestQueue downloads it to its
 * cache file first, and DownloadListener queues the decode when the download succeeds. Cache files
 * live in an icons folder of the app cache directory, named by the MD5 hex digest of the url.
 */
package com.alterel.bitmapcache;

import android.content.Context;

import com.alterel.net.RequestListener;
import com.alterel.net.RequestQueue;
import com.alterel.net.Response;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.security.MessageDigest;

/**
 * Finds the bitmap for an icon url: from the memory cache, else queued on BitmapLoadWorker from the
 * image that the request queue downloads into the disk cache (http and https urls) or from a
 * local file.
 */
public class IconLoader {
    private static IconLoader sInstance = null;

    public static synchronized IconLoader getInstance() {
        if (sInstance == null) {
            sInstance = new IconLoader();
        }
        return sInstance;
    }

    /** The cached bitmap for the url, or null when it is being loaded and callback will get it. */
    public BitmapHolder loadIcon(int requestId, String url, BitmapCallback callback, boolean cacheEnabled, int delay) {
        // A null or empty url returns null and never calls back.
        if (url == null || url.length() == 0) {
            return null;
        }
        if (cacheEnabled) {
            BitmapHolder cached = Cache.getBitmap(url);
            // A recycled bitmap can no longer be drawn, so it is treated as a miss and loaded
            // again.
            if (cached != null && !cached.isRecycled()) {
                return cached;
            }
        }
        final LoadRequest request = new LoadRequest();
        request.requestId = requestId;
        request.url = url;
        request.callback = callback;
        request.delay = delay;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            final File file = getCacheFile(url);
            request.sourceType = 0;
            request.path = file.getAbsolutePath();
            if (file.exists()) {
                BitmapLoadWorker.getInstance().enqueue(request);
            } else {
                RequestQueue.getInstance().enqueue(new DownloadListener(request, file), url, url, file, callback);
            }
        } else if (new File(url).isFile()) {
            request.sourceType = 0;
            request.path = url;
            BitmapLoadWorker.getInstance().enqueue(request);
        }
        return null;
    }

    /** Where the icon of a remote url is kept on disk. */
    public File getCacheFile(String url) {
        return new File(getCacheDir(), digest(url));
    }

    static File getCacheDir() {
        Context context = MoSecurityApplication.getInstance();
        // mkdirs runs on every call, so the folder exists even after the system clears the cache;
        // its result is ignored because the folder may already exist.
        File dir = new File(context.getCacheDir(), "icons");
        dir.mkdirs();
        return dir;
    }

    /**
     * Each byte is masked and printed as two hex digits; for example, -1 becomes 255 and prints as
     * ff, so the 16-byte digest gives a 32-character name. If hashing fails, the hex of the url's
     * hashCode is used, which still gives the same name for the same url.
     */
    private static String digest(String url) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : hash) {
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    /** Decodes a downloaded image once the request queue has saved it, or reports the failure. */
    static class DownloadListener implements RequestListener {
        final LoadRequest request;
        final File file;

        DownloadListener(LoadRequest request, File file) {
            this.request = request;
            this.file = file;
        }

        @Override
        public void onResponse(String key, Response response) {
            // Decoding is queued only when the download succeeded and the file is present;
            // otherwise the callback gets null directly, without going through the worker.
            if (response.getCode() == Response.ResponseCode.Succeed && file.exists()) {
                BitmapLoadWorker.getInstance().enqueue(request);
            } else if (request.callback != null) {
                request.callback.onImageLoaded(null);
            }
        }

        @Override
        public void onProgress(int progress, String key, long bytesDone, long bytesTotal) {
        }
    }
}
