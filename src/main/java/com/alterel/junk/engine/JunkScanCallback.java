/*
 * Receives found junk items, status text and per-type size totals during a scan.
 */
package com.alterel.junk.engine;

import com.drarivik.cleaner.bean.JunkInfoBase;

public interface JunkScanCallback {
    void onJunkInfo(JunkInfoBase junkInfoBase);

    void onStatus(String status);

    void onTypeSize(IJunkRequest.EM_JUNK_DATA_TYPE type, long size);
}
