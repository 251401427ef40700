/*
 * Holds the three values given to the constructor and returns them unchanged through the
 * JunkScanResult getters. Nothing is copied or checked, so a null map or callback is handed on as
 * is.
 */
package com.alterel.junk.engine;

import java.util.Map;

/**
 * What to clean: the chosen results by data type, the callback told of each cleaned item and
 * path, and the scan type (1 a fast clean, 2 a full one).
 */
public class JunkCleanRequest implements JunkScanResult {
	private final Map resultMap;
	private final JunkScanCallback callback;
	private final int scanType;

	public JunkCleanRequest(Map resultMap, JunkScanCallback callback, int scanType) {
		this.resultMap = resultMap;
		this.callback = callback;
		this.scanType = scanType;
	}

	@Override
	public int getCount() {
		// getCount returns the scan type exactly as given, with no check that it is 1 or 2.
		return scanType;
	}

	@Override
	public JunkScanCallback getIterator() {
		return callback;
	}

	@Override
	public Map getResultMap() {
		return resultMap;
	}
}
