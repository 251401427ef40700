/*
 * Lets a scan report how many items it has counted so far.
 */
package com.alterel.util;

/**
 * Receives the running count of a scan.
 */
public interface CountSink {
    void onCount(int count);
}
