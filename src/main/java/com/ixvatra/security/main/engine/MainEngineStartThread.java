/*
 * Starts the boost, junk and space scans in that order unless the manager's started flag is set;
 * MainTabManager.start calls run() directly, so this work runs on the caller's thread.
 */
package com.ixvatra.security.main.engine;

import com.alterel.common.CommonLog;

 class MainEngineStartThread extends Thread {

	final MainTabManager mainEngine;

	MainEngineStartThread(MainTabManager mainEngine, String name) {
		super(name);
		this.mainEngine = mainEngine;
	}

    @Override
	public void run() {
		if (!mainEngine.started) {
			CommonLog.logMainEngine("main engine start");
			mainEngine.boostEngine.startScan();
			mainEngine.junkEngine.startScan();
			mainEngine.spaceEngine.startScan();

		}
	}
}
