/*
 * Handed to JunkScanner.scan; tasks poll isCancelled between steps, and getState lets a task tell
 * how it was stopped, as SdCacheScanTask checks state 2.
 */
package com.alterel.scan3;

/**
 * What a running scan task polls to learn whether it must give up, and where it can register to
 * hear the controller's signals.
 */
public interface CancelSignal {
	/**
	 * True tells the running task to stop; a timed wait blocks here first.
	 */
	boolean isCancelled();

	int getState();

	/**
	 * Returns an id for removeListener, or -1 for a null listener.
	 */
	int addListener(ScanListener listener);

	void removeListener(int id);
}
