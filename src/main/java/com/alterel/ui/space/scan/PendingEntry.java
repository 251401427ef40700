/*
 * Per-stage accumulator for BatchReporter: recorded paths, summed size and summed count, starting
 * empty and zero.
 */
package com.alterel.ui.space.scan;

import java.util.ArrayList;

public class PendingEntry {

	final BatchReporter reporter;

	public ArrayList names;
	public long totalSize;
	public int count;

	public PendingEntry(BatchReporter batchReporter) {
		reporter = batchReporter;
		names = new ArrayList();
		totalSize = 0;
		count = 0;
	}
}
