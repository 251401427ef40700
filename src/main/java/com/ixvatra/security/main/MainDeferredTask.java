package com.ixvatra.security.main;

import com.ixvatra.security.main.engine.MainTabManager;

class MainDeferredTask implements Runnable {

	final NewMainActivity activity;

	MainDeferredTask(NewMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// After a clean with enough space the result page slides in, unless the activity is closing.
		if (!activity.isFinishing()) {
			activity.showResultFragment();
		}
	}
}
