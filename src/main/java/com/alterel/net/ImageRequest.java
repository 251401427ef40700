/*
 * Describes a GET request for stream content that always reports itself as cacheable and never
 * forces a refresh. RequestQueue fills url, file and callback through the setters before running
 * it. When parseResponse is called with caching on and a file set, it stores the raw body in the
 * bitmap cache, using the file's path as the key. It then returns the callback as the parsed
 * result.
 */
package com.alterel.net;

import com.alterel.bitmapcache.BitmapCache;
import com.alterel.bitmapcache.BitmapCallback;

import java.io.File;

/**
 * @class ImageRequest
 *
 * @brief Image request. Ex. bitmap downloading tasks.
 */
public class ImageRequest extends BaseRequest {

    /** URL */
    private String url;
    /** Cache file */
    private File file;
    /** Callback */
    private BitmapCallback callback;

    /**
     * Construction method.
     */
    public ImageRequest() {
        url = null;
        file = null;
        callback = null;
    }

    @Override
    public boolean shouldCache() {
        return true;
    }

    @Override
    public Request.RequestMethod getMethod() {
        return Request.RequestMethod.GET;
    }

    @Override
    public Request.ContentType getContentType() {
        return Request.ContentType.STREAM;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public boolean getForceRefresh() {
        return false;
    }

    @Override
    public Object parseResponse(final Response response, boolean cache) {
        // Save to cache
        if (cache && null != file) {
            byte[] body = response.getRawData();
            if (null != body) {
                BitmapCache.getInstance().put(file.getPath(), body);
            }
        }

        // The callback, possibly null, is returned whether or not anything was cached.
        return callback;
    }

    /**
     * Set url
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Set local file to cache
     * @param file
     */
    public void setFile(File file) {
        this.file = file;
    }
    /**
     * Set callback.
     * @param callback
     */
    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getConnectTimeout() {
        return 30 * 1000;
    }

    @Override
    public int getReadTimeout() {
        return 60 * 1000;
    }
}
