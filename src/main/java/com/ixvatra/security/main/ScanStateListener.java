package com.ixvatra.security.main;

// Interface for scan state listener
public interface ScanStateListener {
    /**
     * Called once a scan completes.
     */
    void onFinish();

    void onPause();
}
