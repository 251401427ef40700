/*
 * Posts and cancels the app's status-bar notifications through one shared instance, keeping every
 * id inside a fixed set of allowed values. Each show method runs the same gate in order: skip
 * while an mguard package is installed, throw on an id that is not allowed
 * (showBrowserNotification skips this step), then drop the call if the user turned that id off in
 * AppSettings. Only after the gate is a Notification built and passed to NotificationManager. The
 * mguard flag is computed once when the instance is created and kept current by onPackageChanged,
 * which a package broadcast handler is expected to call.
 */
package com.alterel.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.util.PackageUtils;
import com.ixvatra.security.MoSecurityApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class NotificationHelper
{
    /**
     * Created eagerly when the class loads, so the duplicate-id check and the installed-package
     * scan run at that moment, before any method of the helper is called.
     */
    private static NotificationHelper instance = new NotificationHelper();
    /**
     * Lower end of the free id range; with the 0x2099 upper end used in the checks, any id from
     * 0x2010 to 0x2099 inclusive is accepted without being listed.
     */
    private int baseId = 0x2010;
    private List packageNames = null;
    /**
     * While true, each show method returns at once without posting anything; cancelNotification is
     * not affected.
     */
    private boolean mguardInstalled = false;

    /**
     * Ids accepted outside the free range; entries must stay distinct or the constructor throws.
     */
    private Integer[] definedIds = {
            0x000,
            0x107,
            0x108,
            0x109,
            0x110,
            0x111,
            0x112,
            0x113,
            0x114,
            0x115,
            0x116,
            0x117,
            0x119,
            0x118,
            0x11a,
            0x3e8,
            0x3e9,
            0x1000,
            0x2000,
            0x1003,
            0x11b,
            0x2100,
    };
    /**
     * Declared after definedIds because field initializers run in textual order, so the array is
     * already filled here; contains(id) later matches because the int id is autoboxed to an
     * Integer like the elements.
     */
    private HashSet definedIdSet = new HashSet(Arrays.asList(definedIds));

    private NotificationHelper() {
        // A set keeps one copy of each value, so a size below the array length means some id is
        // listed twice, e.g. 22 entries giving a 21-element set.
        if (definedIdSet.size() != definedIds.length) {
            throw new RuntimeException("There are equal id in notification id.");
        }

        initPackageNames();
        mguardInstalled = isAnyPackageInstalled();
    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    public void cancelNotification(int id) {
        // Example: 0x2050 passes by range, 0x107 passes through the set, and 0x3000 fails both and
        // throws.
        if ((id < baseId || id > 0x2099) && !definedIdSet.contains(id)) {
            throw new RuntimeException("The notification id is not defined.");
        }

        Context context = MoSecurityApplication.getInstance();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    public void showPriorityNotification(int id, int iconRes, int flags,
            CharSequence tickerText, CharSequence contentTitle, CharSequence contentText,
            PendingIntent contentIntent, Bitmap bm, boolean isLagging) {
        if (mguardInstalled) // Skip when an mguard package is installed.
            return;

        if ((id < baseId || id > 0x2099) && !definedIdSet.contains(id)) {
            throw new RuntimeException("The notification id is not defined.");
        }

        // The id check comes first, so a disabled but undefined id still throws instead of
        // returning quietly.
        if (!isNotificationEnabled(id)) {
            return;
        }

        Context context = MoSecurityApplication.getInstance();
        RemoteViews statusBar = buildStatusBarView(isLagging, contentTitle, contentText, bm);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The third argument is the timestamp shown with the notification.
        Notification notification = new Notification(iconRes, tickerText, System.currentTimeMillis());

        // Set high priority
        final int SDK_VERSION = Build.VERSION.SDK_INT;
        // Priority 2 is Notification.PRIORITY_MAX; both branches go through reflection and swallow
        // any exception, so a missing field only means the notification is posted without raised
        // priority.
        if (SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field priorityField = Notification.class.getField("priority");
                priorityField.setInt(notification, 2);
            } catch (Exception e) {
                // Noop on exception
            }
        } else {
            try {
                Field flagHighField = Notification.class.getDeclaredField("FLAG_HIGH_PRIORITY");
                int flagHigh       = flagHighField.getInt(null);
                notification.flags = flagHigh | notification.flags;
            } catch (Exception e) {
                // Noop on exception
            }
        }

        notification.contentIntent = contentIntent;
        notification.icon = iconRes;
        notification.flags = flags;
        // Zero means no default sound, vibration or lights.
        notification.defaults = 0;
        notification.tickerText = tickerText;
        // The custom view replaces the platform's standard content layout.
        if (statusBar != null) notification.contentView = statusBar;
        notificationManager.notify(id, notification);
    }

    /**
     * The lagging layout gets only title and text; the other layout also shows an app icon, whose
     * view is set to GONE when no bitmap is given so it takes no space. Both branches assign the
     * view, so the result is never null.
     */
    private RemoteViews buildStatusBarView(boolean isLagging,
            CharSequence contentTitle, CharSequence contentText, Bitmap bitmap) {
        RemoteViews remoteViews = null;

        if (isLagging) {
            remoteViews = new RemoteViews(
                    MoSecurityApplication.getInstance().getPackageName(),
                    R.layout.cpu_abnormal_status_bar_lagging_white);
            remoteViews.setTextViewText(R.id.notify_content_title, contentTitle);
            remoteViews.setTextViewText(R.id.notify_content_text, contentText);
        } else {
            remoteViews = new RemoteViews(
                    MoSecurityApplication.getInstance().getPackageName(),
                    R.layout.cpu_abnormal_status_bar_white);
            remoteViews.setTextViewText(R.id.notify_content_title, contentTitle);
            remoteViews.setTextViewText(R.id.notify_content_text, contentText);
            if (bitmap == null) {
                remoteViews.setViewVisibility(R.id.abnormal_app_icon, View.GONE);
            } else {
                remoteViews.setImageViewBitmap(R.id.abnormal_app_icon, bitmap);
            }
        }

        return remoteViews;
    }

    public void showLatestEventNotification(int id, int iconRes, int flags,
                CharSequence tickerText, CharSequence contentTitle, CharSequence contentText,
                PendingIntent pendingIntent) {
        if (mguardInstalled) // Skip when an mguard package is installed.
            return;

        if ((id<baseId || id>0x2099) && !definedIdSet.contains(id))
            throw new RuntimeException("The notification id is not defined.");

        if (!isNotificationEnabled(id))
            return;

        Context context = MoSecurityApplication.getInstance();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        notification.icon = iconRes;
        notification.flags = flags;
        notification.defaults = 0;
        notification.tickerText = tickerText;
        // Fills the platform's standard layout with title and text and sets the intent fired on
        // tap.
        notification.setLatestEventInfo(context, contentTitle, contentText, pendingIntent);
        notificationManager.notify(id, notification);
    }

    public void showCleanNotification(int id, int iconRes, int flags, CharSequence tickerText,
                CharSequence contentTitle, CharSequence contentText, PendingIntent pendingIntent) {
        if (mguardInstalled) // Skip when an mguard package is installed.
            return;

        if ((id<baseId || id>0x2099) && !definedIdSet.contains(id))
            throw new RuntimeException("The notification id is not defined.");

        if (!isNotificationEnabled(id))
            return;

        Context context = MoSecurityApplication.getInstance();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        notification.icon = iconRes;
        notification.flags = flags;
        notification.defaults = 0;
        notification.tickerText = tickerText;
        notification.contentIntent = pendingIntent;

        RemoteViews remoteViews = new RemoteViews(MoSecurityApplication.getInstance().getPackageName(),
                R.layout.junk_notification_view_layout);
        // The label comes from a string resource, while title and text come from the caller.
        remoteViews.setTextViewText(R.id.clean_text, context.getString(R.string.notification_clean));
        remoteViews.setTextViewText(R.id.content_title, contentTitle);
        remoteViews.setTextViewText(R.id.content_text, contentText);

        notification.contentView = remoteViews;
        notificationManager.notify(id, notification);
    }

    public void showBrowserNotification(int id, int iconRes, int flags,
                                       CharSequence tickerText, CharSequence contentTitle, CharSequence contentText,
                                       PendingIntent pendingIntent) {
        if (mguardInstalled) // Skip when an mguard package is installed.
            return;

        if (!isNotificationEnabled(id))
            return;

        Context context = MoSecurityApplication.getInstance();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        notification.icon = iconRes;
        notification.flags = flags;
        notification.defaults = 0;
        notification.tickerText = tickerText;
        notification.contentIntent = pendingIntent;

        RemoteViews remoteViews = new RemoteViews(MoSecurityApplication.getInstance().getPackageName(),
                R.layout.multi_browsers_notification_view_layout);
        remoteViews.setTextViewText(R.id.content_title, contentTitle);
        remoteViews.setTextViewText(R.id.content_text, contentText);

        notification.contentView = remoteViews;
        notificationManager.notify(id, notification);
    }

    public boolean isNotificationEnabled(int id) {
        Context context = MoSecurityApplication.getInstance();
        // Read on every call, so a change in AppSettings applies to the next show call.
        return AppSettings.getInstance(context).isNotificationEnabled(id);
    }

    private void initPackageNames() {
        packageNames = new ArrayList();
        packageNames.add("com.alterel.mguard");
        packageNames.add("com.alterel.mguard_cn");
        packageNames.add("com.alterel.mguard.pad.hd");
        packageNames.add("com.alterel.mguard_cn.pad.hd");
    }

    /**
     * Scans in list order and stops at the first installed name.
     */
    private boolean isAnyPackageInstalled() {
        for (Iterator it = packageNames.iterator(); it.hasNext(); ) {
            final String pkgName = (String) it.next();
            if (PackageUtils.isInstalled(pkgName))
                return true;
        }
        return false;
    }

    /**
     * Added: a listed package sets the flag directly. Removed: the list is scanned again, because
     * another listed package may still be installed. Other actions and unlisted packages leave the
     * flag unchanged.
     */
    public void onPackageChanged(final String packageName, final String action) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (packageNames.contains(packageName)) {
                mguardInstalled = true;
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (packageNames.contains(packageName)) {
                mguardInstalled = isAnyPackageInstalled();
            }
        }
    }
}
