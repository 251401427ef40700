/*
 * Runnable posted after a package install that tells the shared AutoChainChecker to reset its
 * check state for the package name given to the constructor.
 */
package com.alterel.security.scan;

import com.alterel.autostarts.data.AutoChainChecker;

/**
 * On Package Added Auto Start Check Task
 */
class AutoStartCheckTask implements Runnable {
	final String packageName;
	
	AutoStartCheckTask(final InstallMonitorReceiver receiver, final String packageName) {
		this.packageName = packageName;
	}
	
	@Override
	public void run() {
		AutoChainChecker.getInstance().resetCheckStateForPackage(packageName);
	}
}
