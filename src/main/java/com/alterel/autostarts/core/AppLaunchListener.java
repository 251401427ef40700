/*
 * Relays app-launch events from the watcher interface to AutostartService. Only onAppLaunchTime
 * does anything: it logs the package and records it as the service's foreground package, both
 * through setFgPkgName and directly in the fgPkgName field. Task changes and launch results are
 * ignored.
 */
package com.alterel.autostarts.core;

import android.os.IBinder;
import android.util.Log;

import com.alterel.watcher.IAppLaunchNotify;
import com.alterel.watcher.RunningTaskModel;

class AppLaunchListener implements IAppLaunchNotify {
	final AutostartService service;

	AppLaunchListener(AutostartService service) {
		this.service = service;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onTaskChanged(RunningTaskModel oldTask,
			RunningTaskModel newTask) {
	}

	@Override
	public void onAppLaunchTime(String pkgName, long time) {
		Log.d("AutostartService", "set fg pkgname:" + pkgName);
		this.service.setFgPkgName(pkgName);
		this.service.fgPkgName = pkgName;
	}

	@Override
	public void onAppLaunched(String pkgName, int launched, String tag) {
	}
}
