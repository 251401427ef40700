/*
 * Receives request results, found sizes and status text from a scan.
 */
package com.alterel.junk.engine;

public interface ScanListener {
    void onRequestResult(IJunkRequest request, ResultProvider provider);

    void onSizeFound(long size, boolean calculated);

    void onStatus(String status);
}
