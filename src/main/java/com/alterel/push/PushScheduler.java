/*
 * Starts the APK-files notification when both the three-day interval and the 100 MB size limit
 * allow it. schedulePushIfNeeded reads the size and count from FuncRecomManager and schedules an
 * ApkPushTask on a new Timer three seconds later. The interval check records the push time itself.
 */
package com.alterel.push;

import android.content.Context;

import com.alterel.funcrecommend.FuncRecomManager;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Timer;

/**
 * Push of the APK files notification
 */
public class PushScheduler {
	/**
	 * Schedules the APK push when the interval has passed and the APK files
	 * take more than 100 MB.
	 */
	public static void schedulePushIfNeeded() {
		Context context = MoSecurityApplication.getInstance()
				.getApplicationContext();
		long size = FuncRecomManager.getInstance().getAppDataSize();
		int count = FuncRecomManager.getInstance().getAppDataRank();
		// isPushIntervalElapsed runs first and writes the new time even when the size is too
		// small, so a 50 MB reading still delays the next push by three days.
		if (isPushIntervalElapsed() && size > (1024 * 1024 * 100))
			new Timer().schedule(new ApkPushTask(context, count, size), 3000);
	}

	/**
	 * Checks whether three days have passed since the last APK push and
	 * records the new push time if so.
	 */
	private static boolean isPushIntervalElapsed() {
		boolean result = false;
		Context context = MoSecurityApplication.getInstance()
				.getApplicationContext();
		Long lastTime = AppSettings.getInstance(context).getApkPushTime();
		if (-1 == lastTime) {
			long currentTime = System.currentTimeMillis();
			AppSettings.getInstance(context).setApkPushTime(
					Long.valueOf(currentTime));
			result = true;
		} else {
			long currentTime = System.currentTimeMillis();
			long diff = currentTime - lastTime;
			if (diff >= 259200000L) {
				AppSettings.getInstance(context).setApkPushTime(
						Long.valueOf(currentTime));
				result = true;
			}
		}
		return result;
	}
}
