/*
 * Shows the game-enter toast: it reads the package's load fraction from AppInfoHelper and turns it
 * into a whole percent. That text goes to GameBoxManager.showEnterToast together with whether the
 * game needs power saving. GameLaunchRunnable posts this runnable after a 1000 or 1500 ms delay.
 */
package com.alterel.service;

import com.alterel.model.TaskModel;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.util.AppInfoHelper;
import com.ixvatra.security.MoSecurityApplication;

class ShowLoadProgressRunnable implements Runnable {
	final GameLaunchRunnable launch;
	final TaskModel game;
	final String packageName;
	ShowLoadProgressRunnable(GameLaunchRunnable launch, TaskModel game, String packageName) {
		this.launch = launch;
		this.game = game;
		this.packageName = packageName;
	}
	@Override
	public void run() {
		GameBoxManager gameBoostManager = GameBoxManager.getInstance();
		MoSecurityApplication application = MoSecurityApplication.getInstance();
		boolean bPowerSave = GameBoxManager.isPowerSaveNeeded(game);
		float load = AppInfoHelper.getInstance().getPercentFor(packageName);
		// The cast truncates the fraction, so 0.456 becomes 45 and the toast shows "45%".
		String percentStr = String.valueOf((int) (load * 100.0f)) + "%";
		gameBoostManager.showEnterToast(application, percentStr, bPowerSave);
	}
}
