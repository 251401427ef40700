/*
 * Receives result batches with a status and a final flag, and reports whether it was cancelled.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public abstract interface ResultListener {
	public abstract void onResults(int status, Collection records, boolean isFinal);

	public abstract boolean isCancelled();
}
