/*
 * The worker thread's body; it runs ScannerManager.runLoop.
 */
package com.alterel.ui.game.scaner;

class ScanLoopRunnable implements Runnable {
	final ScannerManager manager;

	ScanLoopRunnable(final ScannerManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		this.manager.runLoop();
	}
}
