/*
 * Kills the background processes of the package in service.lastAction, which is read when the
 * runnable runs, not when it is created.
 */
package com.alterel.service;

class KillProcessRunnable implements Runnable {
	final PermanentService service;

	KillProcessRunnable(final PermanentService service) {
		this.service = service;
	}

	public void run() {
		service.getActivityManager().killBackgroundProcesses(
				service.lastAction);
	}
}
