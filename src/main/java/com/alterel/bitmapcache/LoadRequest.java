/*
 * requestId and sourceType default to -1, which BitmapLoadWorker.isDuplicate rejects, so both must
 * be set before enqueue.
 */
package com.alterel.bitmapcache;

/**
 * One bitmap for BitmapLoadWorker to decode: from a file (sourceType 0, path) or from bytes
 * (sourceType 1, data); the loader waits delay ms after it.
 */
class LoadRequest {
    int requestId = -1;
    String url;
    BitmapCallback callback;
    int sourceType = -1;
    String path;
    byte[] data;
    long delay;
}
