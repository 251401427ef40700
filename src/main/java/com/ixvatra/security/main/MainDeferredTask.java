package com.ixvatra.security.main;

import com.ixvatra.security.main.engine.MainTabManager;

class MainDeferredTask implements Runnable {

	final NewMainActivity activity;

	MainDeferredTask(NewMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Skips the deferred tab work if the activity is already closing.
		if (!activity.isFinishing()) {
			MainTabManager.getInstance().getDeferredTask().execute();
		}
	}
}
