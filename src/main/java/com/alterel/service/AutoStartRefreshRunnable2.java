package com.alterel.service;

import com.alterel.autostarts.data.AutoStartMonitor;

class AutoStartRefreshRunnable2 implements Runnable {
	final PermanentService service;

	AutoStartRefreshRunnable2(PermanentService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Stops the auto-start monitor from receiving broadcasts.
		AutoStartMonitor.getInstance().unregisterReceivers();
	}
}
