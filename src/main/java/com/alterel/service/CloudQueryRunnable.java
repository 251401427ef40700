/*
 * Resets the engine held by its CloudQueryThread, if there is one, and then clears the reference
 * so the same engine is not reset by this path again.
 */
package com.alterel.service;

class CloudQueryRunnable implements Runnable {
	final CloudQueryThread thread;

	CloudQueryRunnable(CloudQueryThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		if (thread.cloudQuery != null) {
			thread.cloudQuery.reset();
		}
		thread.cloudQuery = null;
	}
}
