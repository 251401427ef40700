/*
 * Polls the front task about every half second during a root check to spot a listed
 * root-management app coming to the front, and reports it through onRootAppFound. Once the front
 * app changes again after such a find, it calls onSessionFinished. The session's finished flag,
 * which RootCheckCallback or RootTimeoutWatcher sets, also ends the loop with onSessionFinished.
 */
package com.alterel.root;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

class ForegroundAppWatcher implements Runnable {
	private ActivityManager activityManager;
	final RootCheckSession session;

	ForegroundAppWatcher(RootCheckSession session) {
		this.session = session;
	}

	@Override
	public void run() {
		try{
			Thread.sleep(500);
		}catch(InterruptedException ex){
			ex.printStackTrace();
		}
		Context context = MoSecurityApplication.getInstance();
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		
		boolean success = false;
		String lastPackage = context.getPackageName();
		// Allows at most 40 polls, each followed by at least a half-second sleep, so the watch
		// lasts 20 seconds or more. Running out of polls ends the thread without
		// onSessionFinished.
		int i = 40;
		while (i > 0) {
			if (session.finished){
				if(session.listener != null){
					session.listener.onSessionFinished();
				}
				break;
			}
			
			String pkg = getTopPackage();
			
			// 如果读取不到top package, 循环不能再进行
			if (TextUtils.isEmpty(pkg)) {
				// Leaves without calling onSessionFinished.
				break;
			}
			
			if (! pkg.equals(lastPackage)) {
				// A second change after a find means the root app has left the front. For example,
				// own app, then the root app (found), then own app finishes the session here.
				if(success){
					if(session.listener != null){
						session.listener.onSessionFinished();
					}
					return;
				}
				
				RootAppDetector.saveAuthenTag(pkg);
				
				String rootApp = null;
				if (RootAppDetector.isRootPackage(pkg)) {
					rootApp = pkg;
				} else {
					// When the new front app is not listed, waits and looks again in case a root
					// app replaced it in that half second.
					sleepHalfSecond();	
					rootApp = findRootAppInTask(pkg);
				}
				
				if (rootApp != null) {
					success = true;
					// Keeping the root app as lastPackage stops the next poll from counting it as
					// a new change.
					pkg = rootApp;
				}
				
				if(session.listener != null && rootApp != null){
					session.listener.onRootAppFound(rootApp);
				}
			} else {
				pkg = lastPackage;
			}

			sleepHalfSecond();
			i--;
			lastPackage = pkg;
		}
	}

	/**
	 * Returns the top task's package only when it is in the root list. A read error, an empty
	 * list, a match with last and any other package all give null.
	 */
	private String findRootAppInTask(String last) {
		List<ActivityManager.RunningTaskInfo> taskList = null;
		try {
			taskList = activityManager
					.getRunningTasks(1);
		} catch (SecurityException e) {
		} catch (NullPointerException e) {
		} catch (NoSuchFieldError e) {
		}

		if (taskList != null && taskList.size() > 0) {
			for (android.app.ActivityManager.RunningTaskInfo item : taskList) {
				if (item != null) {
					ComponentName componentName = item.topActivity;
					if (componentName != null) {
						String pkg = componentName.getPackageName();
						if (pkg != null && RootAppDetector.isRootPackage(pkg)) {
							return pkg;
						} else if (pkg != null && last != null
								&& pkg.equals(last)) {
							return null;
						}
					}
				}
			}
		}

		return null;
	}
	

	/**
	 * Returns null when the task list can't be read, is empty or has no top activity, which stops
	 * the polling loop.
	 */
	private String getTopPackage() {
		String pkg = null;

		List<ActivityManager.RunningTaskInfo> taskList = null;
		try {
			taskList = activityManager
					.getRunningTasks(1);
		} catch (SecurityException e) {
		} catch (NullPointerException e) {
		} catch (NoSuchFieldError e) {
		}

		if (taskList != null && taskList.size() > 0) {
			ActivityManager.RunningTaskInfo item = taskList.get(0);
			ComponentName componentName = null;
			if (item != null) {
				componentName = item.topActivity;
			}
			if (componentName != null) {
				pkg = componentName.getPackageName();
			}
		}

		return pkg;
	}

	private void sleepHalfSecond() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
