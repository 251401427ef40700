/*
 * Shows a cleaning reminder when push is enabled and at least seven days have passed since the
 * stored long-unused time. With no stored time, the last-modified time of the installed APK file
 * serves as the starting point. Once the reminder is due, the stored time is reset to now and a
 * stat is reported. The notification itself is skipped for one channel code.
 */
package com.alterel.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.notification.NotificationHelper;
import com.alterel.prefs.AppSettings;

import java.io.File;

/**
 * Long time unused push
 */
public class LongUnusedPush {
	public static void showLongUnusedNotification(Context context) {

		if (!AppSettings.getInstance(context).isPushEnabled())
			return;

		long longUnusedtime = AppSettings.getInstance(context)
				.getLongUnusedTime();
		// If the APK file cannot be found or read, the time stays 0, so the seven-day check below
		// passes at once.
		if (0 == longUnusedtime) {
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
						256);
				ApplicationInfo ai = pi.applicationInfo;
				File f = new File(ai.sourceDir);
				if (f.exists()) {
					longUnusedtime = f.lastModified();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		long currentTime = System.currentTimeMillis();
		// 604800000 ms is seven days; for example, a time stored six days ago gives no push and
		// leaves the stored time unchanged.
		if (currentTime - longUnusedtime >= 604800000L) {
			AppSettings.getInstance(context).setLongUnusedTime(currentTime);

			// This push is not shown for this channel
			if (2010001044 != CommonUtils.getChannelCode()) {
				Intent intent = new Intent(context, JunkManagerActivity.class);
				intent.putExtra("fromtype", (byte) 1);
				intent.putExtra("LongTimeUnusedExtra", true);

				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationHelper.getInstance().showCleanNotification(273,
									R.drawable.main_icon_48_danger,
									Notification.FLAG_AUTO_CANCEL,
									context.getString(R.string.screenUnlock_tickerText), 
									context.getString(R.string.app_name),
									context.getString(R.string.screenUnlock_message), 
									pendingIntent);
			}

			KInfocReporter.getInstance().report("cmlite_push_stat", "ntype=2&reason=30&action=1");
		}
	}
}
