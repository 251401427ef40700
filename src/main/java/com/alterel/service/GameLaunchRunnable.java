/*
 * Runs on the background handler after a launch callback and decides between a game-start path and
 * an app-exit path. A positive launchType combined with a valid game entry in GameDataCache starts
 * game handling: it may post a percent toast or a load toast and start the service's memory
 * monitor. All other cases read and then clear the package's start time in ProcessStateCache and
 * may end a game session. The runnable reads and writes the service's packageName, lastAction and
 * pendingRunnable, and these link one run to later ones.
 */
package com.alterel.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alterel.func.cache.GameDataCache;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.ui.game.GameExitMonitor;
import com.alterel.watcher.ProcessStateCache;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

class GameLaunchRunnable implements Runnable {
	final AppLaunchNotifier notifier;
	final String launchedPackage;
	final String currentPackage;
	final int launchType;
	final Handler handler;
	
	GameLaunchRunnable(AppLaunchNotifier notifier, String launchedPackage, String currentPackage, int launchType, Handler handler) {
		this.notifier = notifier;
		this.launchedPackage = launchedPackage;
		this.currentPackage = currentPackage;
		this.launchType = launchType;
		this.handler = handler;
	}
	@Override
	public void run() {
		String pkg;
		String topPackage;
		boolean bLaunch;
		// With a launchType of 0 or less, both pkg and topPackage are launchedPackage. Otherwise
		// topPackage is still launchedPackage, and pkg is currentPackage.
		if (launchType <= 0) {
			pkg = launchedPackage;
			bLaunch = true;
			topPackage = launchedPackage;
		} else {
			pkg = currentPackage;
			bLaunch = false;
			topPackage = launchedPackage;
		}
		// On the launch path, nothing is done when pkg already equals the package that
		// onAppLaunched recorded on the service.
		if (bLaunch && notifier.service.packageName.equals(pkg)) {
			return;
		}
		TaskModel task = GameDataCache.getInstance().queryApp(topPackage);
		if (!bLaunch && task != null && GameBoxManager.isValidGame(task)) {
			// If this game is the one whose exit was queued on an earlier run, the pending delayed
			// runnable is removed so the exit step does not fire.
			if (topPackage.equals(notifier.service.lastAction)) {
				this.handler.removeCallbacks(notifier.service.pendingRunnable);
			}
			long launchStartTime = ProcessStateCache.getInstance().getStartTime(topPackage);
			// A game with no recorded start time is reported to GameExitMonitor with true, and the
			// run returns without any toast or memory monitor.
			if (launchStartTime <= 0L) {
				GameExitMonitor gameExitMonitor = GameExitMonitor.getInstance();
				gameExitMonitor.onGameStart(true, task);
				return;
			}
			// The toast waits 1000 ms by default. A checked game with priority 20480 or more waits
			// 1500 ms. If ProcessStateCache has the flag set for the package, the percent toast is
			// shown instead of the load toast.
			int nShowDelay = 1000;
			if (ProcessStateCache.getInstance().getFlag(topPackage)) {
				this.handler.postDelayed(new ShowPercentRunnable(this), nShowDelay);
			} else if (task.isChecked()) {
				int iOomAdj = task.getPriority();
				if (iOomAdj >= 20480) {
					nShowDelay = 1500;
				}
				this.handler.postDelayed(new ShowLoadProgressRunnable(this, task, topPackage), nShowDelay);
			}
			GameExitMonitor gameExitMonitor = GameExitMonitor.getInstance();
			gameExitMonitor.onGameStart(false, task);
			String cmpName = task.getLabel();
			notifier.service.startMemoryMonitor(cmpName);
		} else {
			long launchStartTime = ProcessStateCache.getInstance().getStartTime(pkg);
			// The entry is removed right after it is read, so a later run for the same package
			// sees a start time of 0 or less.
			ProcessStateCache.getInstance().removeEntry(pkg);
			// With no start time, the only action is onGameEnd for pkg, and only when game boost
			// is enabled; the task passed may be whatever GameDataCache returns for pkg.
			if (launchStartTime <= 0L) {
				AppSettings appSettings = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
				if (appSettings.isGameBoostEnabled()) {
					GameExitMonitor instance = GameExitMonitor.getInstance();
					task = GameDataCache.getInstance().queryApp(pkg);
					instance.onGameEnd(task);
				}
				return;
			}
			notifier.service.cancelMemoryMonitor();
			AppSettings appSettings = AppSettings.getInstance(notifier.service);
			long lCurTime = System.currentTimeMillis();
			// The current wall-clock time is saved as the last game start time before the
			// recent-task check.
			appSettings.setLastGameStartTime(lCurTime);
			TaskModel taskModel = GameDataCache.getInstance().queryApp(pkg);
			if (taskModel == null) {
				return;
			}
			// Looks at up to 5 recent tasks. Only an entry for pkg whose id is -1 (no running
			// task, as ActivityManager reports it) is acted on, and the loop stops after the first
			// such entry.
			List taskList = notifier.service.getActivityManager().getRecentTasks(5, 0);
			if (taskList == null) {
				return;
			}
			for (int i = 0; i < taskList.size(); i++) {
				ActivityManager.RecentTaskInfo taskInfo = (ActivityManager.RecentTaskInfo) taskList.get(i);
				ComponentName cmp = taskInfo.baseIntent.getComponent();
				if (cmp == null) {
					continue;
				}
				String taskPkg = cmp.getPackageName();
				if (TextUtils.isEmpty(taskPkg) || 
						!pkg.equals(taskPkg) ||
						taskInfo.id != -1) {
					continue;
				} 
				// lastAction is set before the elapsed-time check, so it changes even when that
				// check returns early.
				notifier.service.lastAction = pkg;
				long elapsedTime = SystemClock.elapsedRealtime() - launchStartTime;
				// Sessions shorter than 10 seconds end here. For example, a game started 4000 ms
				// earlier returns without queuing pendingRunnable or reporting a game end.
				if (elapsedTime < 10000L) {
					return;
				}
				this.handler.postDelayed(notifier.service.pendingRunnable, 2000L);
				if (taskModel != null) {
					GameExitMonitor gameExitMonitor = GameExitMonitor.getInstance();
					gameExitMonitor.onGameEnd(taskModel);
				}
				break;
			}
			// The power-save step runs only when topPackage had no GameDataCache entry and
			// launchedPackage is not this application's own package; it then clears its due flag
			// so it runs once.
			if (!launchedPackage.equals(MoSecurityApplication.getInstance().getPackageName())
					&& task == null) {
				AppSettings appSettings1 = AppSettings.getInstance(MoSecurityApplication.getInstance());
				if (appSettings1.isGameGuideDue()) {
					GameBoxManager.setPowerSaveMode(true);
					appSettings1 = AppSettings.getInstance(MoSecurityApplication.getInstance());
					appSettings1.setGameGuideDue(false);
				}
			}
		}
	}
}
