/*
 * Static helpers that end and restart processes through ActivityManager, check whether a named
 * process is running, and read the kernel low-memory-killer minimum free threshold. One
 * ActivityManager is cached lazily for the kill helper, while isProcessRunning looks it up again
 * on each call.
 */
package com.alterel.func.process;

import android.app.ActivityManager;
import android.app.Service;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.alterel.util.OpLog;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ProcessKiller {
	private static ActivityManager activityManager = null;
	private static PackageManager packageManager = null;

	public static void killBackgroundProcess(String pkg) {
		// TextUtils.isEmpty treats null and "" alike, so both skip the kill and the log line.
		if (!TextUtils.isEmpty(pkg)) {
			ActivityManager am=ProcessKiller.getActivityManager();
			if (null != am) {
				am.killBackgroundProcesses(pkg);
			}
			
			// Logged even when no ActivityManager was obtained.
			OpLog.b("KillTask", "Restart:" + pkg);
		}
	}

	/**
	 * Returns at once; the kill runs later as a ProcessKillTask on the handler of
	 * BackgroundThread.
	 */
	public static void killInBackground(ProcessModel pmi) {
		final ProcessModel mpmi = pmi;
		
		final Handler handler = BackgroundThread.getHandler();
		ProcessKillTask task = new ProcessKillTask(mpmi);
		handler.post(task);
	}
	
	/**
	 * Both caught exceptions are dropped, so the caller cannot tell whether the restart happened.
	 */
	static void restartPackageQuietly(ActivityManager am, String packageName) {
		try {
			am.restartPackage(packageName);
		} catch (SecurityException e) {
			;
		} catch (NullPointerException e) {
			;
		}
	}

	/**
	 * Synchronized so concurrent first calls share one instance.
	 */
	static synchronized ActivityManager getActivityManager() {
		if (activityManager == null) {
			activityManager = (ActivityManager) MoSecurityApplication.getInstance()
					.getSystemService(Service.ACTIVITY_SERVICE);
		}
		return activityManager;
	}

	public static boolean isProcessRunning(String pid){
		ActivityManager am =(ActivityManager) MoSecurityApplication.getInstance()
				.getSystemService(Service.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runnings = am.getRunningAppProcesses();
		if (null != runnings){
			for (ActivityManager.RunningAppProcessInfo r : runnings){
				// The argument is compared, case-sensitively, with each running process name.
				if (r.processName.equals(pid))
					return true;
			}
		}
		return false;
	}
	
	
	/**
	* 获取LMK阀值
	*/
	public static final int getLowMemoryKillerThreshold() {
		// Read the LMK thresholds and adjust accordingly
		int threshold=0;
		byte[] buffer = new byte[64];
		FileInputStream is = null;

		try {
			is = new FileInputStream("/sys/module/lowmemorykiller/parameters/minfree");
			// At most 64 bytes are taken, from a single read call.
			int bytes = is.read(buffer);
			if (bytes > 0) {
				String[] minfree_strs = new String(buffer, 0, bytes).trim().split(",");
				if (minfree_strs != null && minfree_strs.length > 0) {
					// get last threshold
					String minfree_str = minfree_strs[minfree_strs.length - 1];
					try {
						// Example: contents "1024,2048,4096" give the last value 4096, so the
						// result is 16384.
						threshold = Integer.parseInt(minfree_str) * 4;//单位 页 x 4 = KB
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Stays 0 when the file is missing or unreadable, reads as empty, or its last value is not
		// an integer.
		return threshold;
	}

	public static boolean isRunning(String processName) {
		return isProcessRunning(processName);
	}
}
