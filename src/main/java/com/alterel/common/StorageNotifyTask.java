/*
 * Holds the texts and figures prepared by StorageAlert and, when run, shows the low-storage
 * notification, reports it to two statistics channels and saves the time. Notification id 273
 * matches the PendingIntent request code set in StorageAlert.
 */
package com.alterel.common;

import android.app.PendingIntent;
import android.content.Context;
import android.text.Html;

import com.alterel.functionactivity.stat.PushStat;
import com.alterel.lite.R;
import com.alterel.notification.NotificationHelper;
import com.alterel.prefs.AppSettings;

final class StorageNotifyTask implements Runnable {
    final int actionType;
    final Context context;
    final String content;
    final int percent;
    final PendingIntent pendingIntent;
    final String ticker;
    final String title;
    final int type;
    final long availSys;
    final long totalSys;

    StorageNotifyTask(String ticker, String title, String content, PendingIntent pendingIntent, int type, long availSys, long totalSys, int actionType, int percent, Context context) {
        this.ticker = ticker;
        this.title = title;
        this.content = content;
        this.pendingIntent = pendingIntent;
        this.type = type;
        this.availSys = availSys;
        this.totalSys = totalSys;
        this.actionType = actionType;
        this.percent = percent;
        this.context = context;
    }

    @Override
    public void run() {
        // The ticker and title are parsed with Html.fromHtml, so markup in the cloud strings is
        // rendered, while content is passed as plain text.
        NotificationHelper.getInstance().showCleanNotification(273, R.drawable.main_icon_48_danger, 16, Html.fromHtml(this.ticker), Html.fromHtml(this.title), this.content, this.pendingIntent);
        StorageAlert.reportStorageNotify(true, this.type, this.availSys, this.totalSys);
        // actionType carries the pushType chosen in StorageAlert, and percent is reported as the
        // reason.
        new PushStat().setNotifyType(this.actionType).setReason(this.percent).setAction(1).report();
        // The saved timestamp records when this storage notification was shown.
        AppSettings.getInstance(this.context).setStorageNotifyTime(Long.valueOf(System.currentTimeMillis()));
    }
}
