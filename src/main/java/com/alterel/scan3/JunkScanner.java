/*
 * Set the callback before scan, since tasks read it while scanning.
 */
package com.alterel.scan3;

/**
 * One scan or clean job run by a TaskBus; scan returns when done or when cancel says to stop.
 */
public interface JunkScanner {
	boolean scan(CancelSignal cancel);

	String getName();

	void setCallback(ScanCallback callback);
}
