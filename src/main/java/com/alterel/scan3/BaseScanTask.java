/*
 * Shared state of every scan task: the callback, mask and flag are set before scan runs and read
 * by the subclasses while it runs.
 */
package com.alterel.scan3;

/**
 * Base of the scan and clean tasks: holds the callback that gets the task's messages, the scan
 * mask that picks what a task covers (all bits set until changed) and the advanced mode flag.
 */
public abstract class BaseScanTask implements JunkScanner {
	protected ScanCallback callback = null;
	/**
	 * -1 has every bit set, so a task whose constructor leaves the mask alone covers everything.
	 */
	protected int scanMask = -1;
	protected boolean advanced = false;

	@Override
	public void setCallback(ScanCallback callback) {
		this.callback = callback;
	}

	public void setScanMask(int mask) {
		scanMask = mask;
	}

	public int getScanMask() {
		return scanMask;
	}

	public void enableAdvanced() {
		advanced = true;
	}
}
