/*
 * Runs three start-up steps in order: a KinfocReporter report, registration of the service's
 * postpone listener, and a flush of AppSettings for the application context.
 */
package com.alterel.service;

import com.alterel.kinfoc.KinfocReporter;
import com.alterel.prefs.AppSettings;

class InitTasksRunnable implements Runnable {
	final PermanentService service;

	InitTasksRunnable(PermanentService service) {
		this.service = service;
	}

	@Override
	public void run() {
		KinfocReporter.getInstance().report();
		service.registerPostponeListener();
		AppSettings.getInstance(service.getApplicationContext()).flush();
	}
}
