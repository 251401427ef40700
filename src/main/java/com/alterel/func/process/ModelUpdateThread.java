/*
 * Prunes killed package names from the recent exception records on its own thread after a clean.
 */
package com.alterel.func.process;

class ModelUpdateThread extends Thread {
	final ProcessCleanCallback callback;

	ModelUpdateThread(ProcessCleanCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {

		callback.owner.removeCleanedFromCache(callback.killedNames);

	}
}
