/*
 * Runs on the main thread to show the junk-cleaning notification that JunkPushBuilder prepared. It
 * reads the content, title and ticker from cloud config under the junk_notify section, falling
 * back to local string resources, and passes the megabyte count for the title and ticker. It then
 * shows the notification, stores the notify time and reports the push.
 */
package com.alterel.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.text.Html;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.notification.NotificationHelper;
import com.alterel.prefs.AppSettings;

class JunkPushRunnable implements Runnable {
    final JunkPushBuilder owner;
    final Context context;
    final long junkSize;
    final PendingIntent intent;
    final AppSettings settings;
    final int notifyType;
    final String reason;

    JunkPushRunnable(JunkPushBuilder owner, Context context, long junkSize, PendingIntent intent, AppSettings settings, int notifyType, String reason) {
        this.owner = owner;
        this.context = context;
        this.junkSize = junkSize;
        this.intent = intent;
        this.settings = settings;
        this.notifyType = notifyType;
        this.reason = reason;
    }

    @Override
    public void run() {
        String text = context.getString(R.string.junk_notify_content_r2);
        String cloudText = CloudConfigReader.getFormattedString("junk_notify", "junk_notify_content_r2", text, true);
        String title = CloudConfigReader.getFormattedString("junk_notify", "junk_notify_title_r1", context.getString(R.string.junk_notify_title_r2), true, junkSize);
        String ticker = CloudConfigReader.getFormattedString("junk_notify", "junk_notify_ticker", context.getString(R.string.junk_notify_ticker_r1), true, junkSize);

        int flags = Notification.FLAG_AUTO_CANCEL;
        NotificationHelper.getInstance().showCleanNotification(273, R.drawable.main_icon_48_danger, flags,
                Html.fromHtml(ticker), Html.fromHtml(title), Html.fromHtml(cloudText), intent);

        // Storing the time here feeds PushRateLimiter.shouldSendJunkPush, which measures the push
        // interval from this value.
        settings.setLastNotifyTime(Long.valueOf(System.currentTimeMillis()));

        // ntype is 1 or 3 as chosen by JunkPushBuilder and reason is its two-digit code, for
        // example ntype=3&reason=33&action=1.
        KInfocReporter.getInstance().report("cmlite_push_stat", "ntype=" + notifyType + "&reason=" + reason + "&action=1");
    }
}
