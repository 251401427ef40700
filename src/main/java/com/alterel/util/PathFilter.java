package com.alterel.util;

/**
 * Receives each path a measuring walk finds, and optionally its progress.
 */
public interface PathFilter {
    /** One entry found: its path, size and flags (1 or 0) for directory, hidden and callable. */
    void onReport(String file, long size, int isDir, int isHidden, int isCallable);

    /** Progress of the walk; receivers that show no progress ignore it. */
    default void reportProgress(String filename, long targetSize, int processed, int targetTime, int time) {
    }
}
