/*
 * Runnable posted when a package is removed outright rather than updated; run() drops that package
 * from AutoChainChecker's candidates and removes its entry through a new WhiteListManager.
 */
package com.alterel.security.scan;

import com.alterel.autostarts.core.WhiteListManager;
import com.alterel.autostarts.data.AutoChainChecker;
import com.alterel.autostarts.data.AutoStartRulesStorage;

/**
 * On Package Removed Auto Start Clean-up Task
 */
class AutoStartCleanupTask implements Runnable {
	
	final String packageName;
	
	AutoStartCleanupTask(final InstallMonitorReceiver receiver, final String packageName) {
		this.packageName = packageName;
	}
	
	@Override
	public void run() {
		
        AutoStartRulesStorage rulesStorage = AutoStartRulesStorage.getInstance();
        rulesStorage.hasRule(packageName);
        // Both removals key on the plain package name captured at construction.
        AutoChainChecker.getInstance().removeCandidate(packageName);
        
        // remove from auto-whitelist as well
        new WhiteListManager().removeEntry(packageName);
	}
}
