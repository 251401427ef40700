/*
 * Each run calls the service's runIconRepairIfDue and nothing else.
 */
package com.alterel.service;

class ServiceRefreshRunnable implements Runnable {
	final PermanentService service;

	ServiceRefreshRunnable(PermanentService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.runIconRepairIfDue();
	}
}
