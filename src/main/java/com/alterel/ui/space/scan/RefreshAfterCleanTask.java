/*
 * Posted to the work handler when a JunkEvent arrives while not loading and pending flag 16 is
 * set; it only calls collectJunk.
 */
package com.alterel.ui.space.scan;

class RefreshAfterCleanTask implements Runnable {

	final ScanEventListener owner;

	RefreshAfterCleanTask(ScanEventListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.collectJunk();
	}
}
