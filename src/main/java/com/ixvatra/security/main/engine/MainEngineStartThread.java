package com.ixvatra.security.main.engine;

import com.alterel.common.CommonLog;

 class MainEngineStartThread extends Thread {

	final MainTabManager mainEngine;

	MainEngineStartThread(MainTabManager maintabmanager, String name) {
		super(name);
		mainEngine = maintabmanager;
	}

    @Override
	public void run() {
		// Skips all three scans when the manager is already marked started.
		if (!mainEngine.started) {
			CommonLog.logMainEngine("main engine start");
			mainEngine.boostEngine.startScan();
			mainEngine.junkEngine.startScan();
			mainEngine.spaceEngine.startScan();

		}
	}
}
