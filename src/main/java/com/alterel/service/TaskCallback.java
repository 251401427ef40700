/*
 * Single-method completion callback; StartServiceMonitorListener calls onComplete when it gives up
 * after its retries.
 */
package com.alterel.service;

public interface TaskCallback {
    public void onComplete();
}
