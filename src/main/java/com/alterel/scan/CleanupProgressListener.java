/*
 * Receives cleanup progress as sizes, followed by a completion signal.
 */
package com.alterel.scan;

public interface CleanupProgressListener {
	void onProgress(long size);
	void onComplete();
}
