/*
 * Posted on the scheduler's handler; each run just calls runUpdate on its owning UpdateScheduler.
 */
package com.alterel.cleancloud.core;

class UpdateRunnable implements Runnable {

	final UpdateScheduler owner;

	UpdateRunnable(UpdateScheduler uploader) {
		owner = uploader;
	}

	@Override
	public void run() {
		owner.runUpdate();
	}
}
