/*
 * Runtime exceptions from onResult are printed, and the next item follows.
 */
package com.ixvatra.security.util;

/**
 * Handles one item taken from a BackgroundTaskQueue, on the queue's worker thread.
 */
public interface TaskCallback {
	void onResult(Object item);
}
