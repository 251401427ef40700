/*
 * Declares scan control operations: progress updates, filtering records with a cloud flag, batch
 * scanning that reports to a ScanProgressListener, counting since a time, cancellation and
 * finishing.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public abstract interface ScanController {
	public abstract void onProgress(int progress);

	public abstract Collection filter(Collection records, boolean cloud_flag,
			ScanProgressListener listener);

	public abstract boolean scanBatch(Collection records, ScanProgressListener listener);

	public abstract int countSince(long time, boolean myAppsOnly);

	public abstract boolean isCancelled();

	public abstract void finish();
}
