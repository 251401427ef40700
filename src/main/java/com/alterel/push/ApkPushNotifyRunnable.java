/*
 * Runnable that ApkPushTask posts to the main thread to show the APK-files notification. It turns
 * the full text, title and subtitle from HTML markup into styled text and passes them, with the
 * pending intent, to NotificationHelper under a fixed id and the auto-cancel flag.
 */
package com.alterel.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.text.Html;

import com.alterel.lite.R;
import com.alterel.notification.NotificationHelper;

class ApkPushNotifyRunnable implements Runnable {
	final String fullText;
	final String title;
	final String subTitle;
	final PendingIntent pendingIntent;
	final ApkPushTask owner;

	ApkPushNotifyRunnable(ApkPushTask apkPushTask, String fullText,
			String title, String subTitle, PendingIntent pendingIntent) {
		this.owner = apkPushTask;
		this.fullText = fullText;
		this.title = title;
		this.subTitle = subTitle;
		this.pendingIntent = pendingIntent;
	}

	@Override
	public void run() {
		NotificationHelper.getInstance().showLatestEventNotification(
				275,
				R.drawable.main_icon_36,
				Notification.FLAG_AUTO_CANCEL,
				Html.fromHtml(fullText), 
				Html.fromHtml(title),
				Html.fromHtml(subTitle),
				pendingIntent);
	}
}
