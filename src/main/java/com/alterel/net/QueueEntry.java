package com.alterel.net;

import com.alterel.bitmapcache.BitmapCallback;

import java.io.File;

/**
 * @class QueueEntry
 * 
 * @brief Requets queue entry.
 */
class QueueEntry {
    final RequestQueue owner;

    /** ID of request */
    public int id;
    /** Key to distinguish between different requests */
    public String key;
    /** Request URL */
    public String url;
    /** Listener */
    public RequestListener listener;
    /** Local file */
    public File file;
    /** Callback */
    public BitmapCallback callback;

    /** Running request, null while waiting */
    public ImageRequest task;

    /**
     * Consruction method.
     */
    QueueEntry(RequestQueue queue) {
        owner = queue;
        id = 0;
        key = null;
        // The URL starts as an empty string rather than null, so the compareTo in isQueued does
        // not fail on a fresh entry.
        url = "";

        listener = null;
        file = null;
        callback = null;

        task = null;
    }
}
