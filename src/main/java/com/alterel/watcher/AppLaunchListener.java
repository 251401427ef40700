/*
 * Reacts to app launch timing reports by switching the watcher's temperature tracking on only when
 * the launched package is this app's own package, and off otherwise, then recording the package as
 * current on the CPU monitor. The task-change and launch callbacks do nothing.
 */
package com.alterel.watcher;

import android.os.IBinder;

class AppLaunchListener implements IAppLaunchNotify {

	final ProcessCPUWatcher watcher;

    AppLaunchListener(ProcessCPUWatcher watcher) {
        this.watcher = watcher;
    }

	@Override
	public void onTaskChanged(RunningTaskModel oldTask, RunningTaskModel newTask) {
	}

	@Override
	public void onAppLaunched(String packageName, int appStartupType, String className) {
	}

	@Override
	public void onAppLaunchTime(String packageName, long time) {
		if (watcher.tempWatcher != null) {
            // Holding tempWatcher's monitor keeps each start or stop call from interleaving with
            // other holders of the same monitor.
            synchronized (watcher.tempWatcher) {
                if (watcher.cpuMonitor.getContext().getPackageName().equals(packageName)) {
                    watcher.tempWatcher.startWatchForCurrentTemperature();
                } else {
                    watcher.tempWatcher.stopWatchForCurrentTemperature();
                }
            }
		}
        // This runs even when tempWatcher is null.
        watcher.cpuMonitor.setCurrentPackage(packageName);
    }

	@Override
	public IBinder asBinder() {
		return null;
	}

}
