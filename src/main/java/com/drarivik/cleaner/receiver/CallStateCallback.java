/*
 * Receives a call-state value from PhoneServiceListener; CallStateUpdater implements it to store
 * the value in the monitor.
 */
package com.drarivik.cleaner.receiver;

public interface CallStateCallback {
	void onStateChanged(int state);
}
