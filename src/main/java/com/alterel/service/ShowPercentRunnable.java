/*
 * Shows the battery toast for the launch's launchedPackage, always passing true as the last
 * argument. The percent text is AppInfoHelper's fraction for that package, converted to a whole
 * number.
 */
package com.alterel.service;

import com.alterel.ui.game.GameBoxManager;
import com.alterel.util.AppInfoHelper;
import com.ixvatra.security.MoSecurityApplication;

class ShowPercentRunnable implements Runnable {
	final GameLaunchRunnable launch;

	ShowPercentRunnable(GameLaunchRunnable launch) {
		this.launch = launch;
	}
	@Override
	public void run() {
		GameBoxManager gameBoostManager = GameBoxManager.getInstance();
		MoSecurityApplication application = MoSecurityApplication.getInstance();
		// The fraction times 100 is truncated toward zero, so 0.999 gives "99%" and a negative
		// fraction gives a negative percent.
		String percentStr = String.valueOf((int) (AppInfoHelper.getInstance()
				.getPercentFor(launch.launchedPackage) * 100.0f)) + "%";
		gameBoostManager.showBatteryToast(application, percentStr, true);
	}
}
