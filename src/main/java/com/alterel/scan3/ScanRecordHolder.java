/*
 * Both methods lock the holder, so the producer can add while another thread resets.
 */
package com.alterel.scan3;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a record of each cache folder one SD cache scan found; the dedup pass clears it when the
 * scan ends.
 */
class ScanRecordHolder {
	private final List<ScanRecord> records = new ArrayList<ScanRecord>();

	synchronized void add(String label, String path, int kind, int count) {
		// Each record keeps a reference back to this holder.
		records.add(new ScanRecord(this, label, path, kind, count));
	}

	synchronized void reset() {
		records.clear();
	}
}
