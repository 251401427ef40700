package com.alterel.ui.space.scan;

/**
 * Mutable progress record; the scan handler makes a new one for each message. Path is never null
 * after construction or reset.
 */
public class CleanStatus {
	public String path;
	public long size;
	public int cleanIndex;

	final SpaceScanManager cleanManager;

	public CleanStatus(SpaceScanManager scanManager) {
		this.cleanManager = scanManager;
		this.path = "";
		this.size = 0L;
		this.cleanIndex = 0;
	}
	
	public void reset() {
		this.path = "";
		this.size = 0L;
		this.cleanIndex = 0;
	}
}
