/*
 * Receives progress updates as a single int value.
 */
package com.alterel.util;

public interface ProgressCallback {

	public void onProgress(int progress);

}
