/*
 * Wraps one BigFileScanner run: scan picks where found items go, starts the scanner with this
 * task's callback, cancel signal and mask, and always sends the end message.
 */
package com.alterel.scan3;

import com.drarivik.cleaner.bean.JunkInfoBase;

/**
 * The big file scan: BigFileScanner finds the files of 10 MB and more. Its results go to the item
 * callback, which hands them back to this collector, or straight to the collector when there is
 * none; either way each one reaches the callback as message 16, like the large items other scans
 * pass on. Progress goes to the callback too (1 a folder name, 3 to 5 steps); 2 ends the scan.
 */
public class BigFileScanTask extends JunkItemCollector {

	private ScanCallback itemCallback = null;

	// Bit 4 lets BigFileScanner start and 0x4000 is the short-path mode that the engine clears; bit
	// 0x20 (skip what is found) stays off, so the files found are reported.
	public BigFileScanTask() {
		scanMask = 4 | 0x4000;
	}

	public void setItemCallback(ScanCallback cb) {
		itemCallback = cb;
	}

	@Override
	public String getName() {
		return "BigFileScanTask";
	}

	@Override
	public boolean scan(CancelSignal cancel) {
		try {
			// Without an item callback, only message 6 carrying a JunkInfoBase is kept; every
			// other code from the scanner is dropped here.
			ScanCallback results = itemCallback != null ? itemCallback : new ScanCallback() {
				@Override
				public void onMessage(int what, int arg1, int arg2, Object obj) {
					if (what == 6 && obj instanceof JunkInfoBase) {
						addItem((JunkInfoBase) obj);
					}
				}
			};
			new BigFileScanner().start(results, callback, cancel, scanMask);
		} finally {
			// Sent from finally, so the end message goes out even when the scanner throws or is
			// cancelled; the exception still propagates to the caller.
			if (callback != null) {
				callback.onMessage(2, 0, 0, null);
			}
		}
		// Always true; a failure shows up as an exception, never as the return value.
		return true;
	}
}
