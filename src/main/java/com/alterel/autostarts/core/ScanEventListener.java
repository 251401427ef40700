package com.alterel.autostarts.core;

/** Outer-facing scan event listener (progress / item / finish). */
public interface ScanEventListener {
    void onItem(String packageName, boolean success);

    void onFinish(boolean success, int count, ScanStatistics stats);

    void onProgress(int progress);
}
