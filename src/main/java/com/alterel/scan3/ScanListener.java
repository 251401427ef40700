/*
 * Registered through CancelSignal.addListener and removed with the id it returns.
 */
package com.alterel.scan3;

/**
 * Signals of a TaskController, told after each state change.
 */
public interface ScanListener {
	void onResume();

	void onStop();

	void onPause();

	void onWait(long time);

	void onCancelWait();
}
