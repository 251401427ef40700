/*
 * Receives a scan's item count, total size, current path and completion.
 */
package com.alterel.filemanager.utils;

public interface ScanCallback {
    void onSizeUpdated(long size);

    void onComplete();

    void onCountUpdated(int count);

    void onPathUpdated(String path);
}
