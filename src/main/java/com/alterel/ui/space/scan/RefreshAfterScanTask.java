/*
 * Posted to the work handler after a type 2 JunkEvent during loading; it only calls the manager's
 * collectJunk.
 */
package com.alterel.ui.space.scan;

class RefreshAfterScanTask implements Runnable {

	final ScanEventListener owner;

	RefreshAfterScanTask(ScanEventListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.collectJunk();
	}
}
