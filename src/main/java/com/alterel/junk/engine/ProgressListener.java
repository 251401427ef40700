/*
 * Receives progress as current and total counts, and a finish notice.
 */
package com.alterel.junk.engine;

public interface ProgressListener {
    void onFinished();

    void onProgress(int current, int total);
}
