package com.alterel.util;

/**
 * Told of each file a path scan finds, with its size and the scan's type code for it.
 */
public interface IPathScanCallback {
    void onFile(String path, long size, int type);
}
