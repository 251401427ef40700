/*
 * Lazily creates one shared holder on the first getInstance call and stores the junk scan callback
 * last passed to setCallback.
 */
package com.drarivik.cleaner.bean;

import com.alterel.junk.engine.JunkScanCallback;

public class CleanerCallbackHolder {
	private static CleanerCallbackHolder instance = null;
	private JunkScanCallback callback;

	public static CleanerCallbackHolder getInstance() {
		if (instance == null) {
			instance = new CleanerCallbackHolder();
		}
		return instance;
	}

	public void setCallback(JunkScanCallback callback) {
		this.callback = callback;
	}

}
