/*
 * On each Timer run, calls the service's registerPostponeListener again.
 */
package com.alterel.service;

import java.util.TimerTask;

class PeriodicTaskTimerTask extends TimerTask {
	final PermanentService service;
	PeriodicTaskTimerTask(PermanentService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.registerPostponeListener();
	}
}
