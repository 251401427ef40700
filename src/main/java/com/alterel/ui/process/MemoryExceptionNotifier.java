/*
 * Posts a memory-exception notification for a package, throttled to at most one per 24 hours
 * across all packages by a timestamp kept in AppSettings. Each posted package is also remembered
 * in an in-memory set, so cancelNotification clears the shared notification only when asked for a
 * package this instance posted. All notifications use id 279, so a new one replaces the last.
 */
package com.alterel.ui.process;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.alterel.func.cache.LabelNameCache;
import com.alterel.lite.R;
import com.alterel.model.ExceptionRecord;
import com.alterel.notification.NotificationHelper;
import com.alterel.prefs.AppSettings;

import java.util.HashSet;

/**
 * 内存异常的通知栏发送逻辑
 */
public class MemoryExceptionNotifier {

    /**
     * 24 hours in milliseconds: 86,400,000.
     */
    private static final long BETWEEN_NOTIFY_TIME_INTERVAR = 24 * 60 * 60 * 1000;

    private static MemoryExceptionNotifier instance = null;

    private HashSet notifiedPackages = null;

    public static MemoryExceptionNotifier getInstance() {
        if (null == instance) {
            instance = new MemoryExceptionNotifier();
        }
        return instance;
    }

    public MemoryExceptionNotifier() {
        notifiedPackages = new HashSet();
    }

    private boolean shouldNotifyNow(Context context) {
        final long lastNotifyTime = AppSettings.getInstance(context)
                 .getLong("last_memexception_timestamp", 0L);
        // A stored default of 0 lets the first call pass. An interval of exactly 86,400,000 does
        // not pass, since the test is strict, and a clock set back gives a negative interval that
        // also fails.
        final long interval = (System.currentTimeMillis() - lastNotifyTime);
        return BETWEEN_NOTIFY_TIME_INTERVAR < interval;
    }

    private void recordNotifyTime(Context context) {
        AppSettings.getInstance(context).
                setLong("last_memexception_timestamp", System.currentTimeMillis());
    }

    public void showNotification(Context context, ExceptionRecord exception) {
        if (null == context || null == exception) {
            return;
        }

        if (TextUtils.isEmpty(exception.packageName)) {
            return;
        }

        if (shouldNotifyNow(context)) {
            // Recorded before the notification is built, so the window starts even if a later step
            // throws.
            recordNotifyTime(context);

            notifiedPackages.add(exception.packageName);

            AbnormalTaskShowStat.create(0, exception.packageName, 0).report();

            String label = LabelNameCache.getInstance().getLabel(exception.packageName, null);
            final String title =
                    context.getString(R.string.notify_memory_exception_title, label);
            final String abstractText =
                    context.getString(R.string.notify_memory_exception_content);
            final String longText = title + "<br>" + abstractText;
            Intent intent = new Intent(context, AppAbnormalActivity.class);
            intent.putExtra("extras_from_where", 2);
            intent.putExtra("extras_pkg_name", exception.packageName);
            intent.putExtra("extras_mem_size", exception.pss);
            // Request code 0 and the same target activity are used each time, so
            // FLAG_UPDATE_CURRENT refreshes any existing pending intent's extras with this package
            // and size.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                        context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationHelper.getInstance().showLatestEventNotification(
                        279,
                        R.drawable.main_icon_48_danger,
                        16,
                        Html.fromHtml(longText),
                        Html.fromHtml(title),
                        abstractText,
                        pendingIntent);
        }
    }

    public void cancelNotification(String packageName) {
        if (TextUtils.isEmpty(packageName)
                || null == this.notifiedPackages
                || !this.notifiedPackages.contains(packageName)) {
            return;
        }

        // Removed before cancelling, so a repeated call for the same package does nothing.
        this.notifiedPackages.remove(packageName);

        NotificationHelper.getInstance().cancelNotification(279);
    }
}
