/*
 * Receives progress updates carrying a path, a size and three counts.
 */
package com.alterel.util;

public interface ProgressListener {
    void onProgress(String path, long size, int count, int totalCount, int minusCount);
}
