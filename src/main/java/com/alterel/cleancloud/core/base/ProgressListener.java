package com.alterel.cleancloud.core.base;

/**
 * Receives progress updates for network tasks.
 */
public interface ProgressListener
{
    /**
     * Callback to monitor progress of network tasks.
     * 
     * @param current
     * @param total
     */
    void onProgress(int current, int total);
}
