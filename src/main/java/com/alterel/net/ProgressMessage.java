package com.alterel.net;

/**
 * @class ProgressMessage
 * 
 * @breif Progress Message object.
 */
class ProgressMessage {
    final RequestQueue owner;

    /** Listener */
    public RequestListener listener;
    /** Progress */
    public int progress;
    /** Key of request */
    public String key;
    /** Already done */
    public long bytesDone;
    /** Total bytes to done */
    public long bytesTotal;

    /**
     * Construction method.
     */
    ProgressMessage(RequestQueue queue) {
        owner = queue;
        listener = null;
        progress = 0;
        key = null;
        bytesDone = 0;
        bytesTotal = 0;
    }

}
