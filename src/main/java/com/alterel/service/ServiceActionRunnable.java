/*
 * Asks RootManager to kill process id 2 when run; the service reference it holds is not involved.
 */
package com.alterel.service;

import com.ixvatra.security.root.RootManager;

class ServiceActionRunnable implements Runnable {
	final PermanentService service;

	ServiceActionRunnable(PermanentService service) {
		this.service = service;
	}

	@Override
	public void run() {
		RootManager.getInstance().killPid(2);
	}
}
