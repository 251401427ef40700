package com.alterel.net;

/**
 * @interface RequestListener
 * 
 * @brief Listener.
 */
public interface RequestListener {
    /**
     * Be called after response.
     * 
     * @param key
     *            Key of response.
     * @param response
     *            Response object.
     */
    void onResponse(String key, Response response);

    /**
     * Be called if response progress changed.
     * 
     * @param progress
     *            Progress
     * @param key
     *            Key of request
     * @param bytesDone
     *            Already done
     * @param bytesTotal
     *            Total bytes to done
     */
    void onProgress(int progress, String key, long bytesDone, long bytesTotal);
}
