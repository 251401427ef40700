/*
 * Wraps the teardown of the AutoStartMonitor singleton's broadcast receivers in a Runnable, built
 * with a reference to a PermanentService.
 */
package com.alterel.service;

import com.alterel.autostarts.data.AutoStartMonitor;

class AutoStartUnregisterRunnable implements Runnable {
	final PermanentService service;

	AutoStartUnregisterRunnable(PermanentService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Stops the auto-start monitor from receiving broadcasts.
		AutoStartMonitor.getInstance().unregisterReceivers();
	}
}
