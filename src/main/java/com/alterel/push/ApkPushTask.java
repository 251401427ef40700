/*
 * Timer task that turns an APK file count and total size into notification text and hands it to
 * the main thread. The title shows the count and the subtitle the formatted size, and the two are
 * joined into the full text. All three are posted inside an ApkPushNotifyRunnable, with a
 * PendingIntent that opens AppAPKActivity.
 */
package com.alterel.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.AppAPKActivity;
import com.alterel.lite.R;

import java.util.TimerTask;

final class ApkPushTask extends TimerTask {
	final Context context;
	final int appCount;
	final long sizeBytes;

	ApkPushTask(Context appContext, int appCount, long sizeBytes) {
		this.context = appContext;
		this.appCount = appCount;
		this.sizeBytes = sizeBytes;
	}

	@Override
	public void run() {

		Intent intent = AppAPKActivity.createIntent(context, 3);
		intent.putExtra(":IFN", true);

		String content = String.format(
				context.getString(R.string.apk_notify_content_title), appCount);

		String subContent = String.format(
				context.getString(R.string.apk_notify_content_content),
				CommonUtils.formatSize(sizeBytes));

		String fullContent = content + ", " + subContent;

		PendingIntent showApkAppPendingIntent = PendingIntent.getActivity(
				context, 0x113, intent, 0);

		// Timer calls run() on its own thread, so the notification work is posted through the main
		// looper.
		Handler handler = new Handler(context.getMainLooper());
		handler.post(new ApkPushNotifyRunnable(this,

		fullContent, content, subContent, showApkAppPendingIntent));

	}
}
