/*
 * Callback contract for changes of the top app. As an IInterface, each call may cross a process
 * boundary, which is why every method declares RemoteException.
 */
package com.alterel.watcher;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told by AppLaunchMonitor when the app on top changes: the launched package, when it came to
 * the top, and the task it replaced.
 */
public interface IAppLaunchNotify extends IInterface {

    void onTaskChanged(RunningTaskModel oldTask, RunningTaskModel newTask) throws RemoteException;

    void onAppLaunched(String packageName, int appStartupType, String className) throws RemoteException;

    void onAppLaunchTime(String packageName, long time) throws RemoteException;
}
