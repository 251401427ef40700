package com.ixvatra.security.main;

// Interface for result listener
public interface ResultListener {
    /**
     * Receives the result code of a finished request.
     */
    void onResult(int result);
}
