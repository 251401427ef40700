/*
 * Receives progress values and result batches with a status and a final flag, and reports whether
 * it was cancelled.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public abstract interface ScanProgressListener {
	public abstract void onProgress(int progress);

	public abstract boolean isCancelled();

	public abstract void onResults(int status, Collection records, boolean isFinal);
}
