package com.alterel.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alterel.cleancloud.CloudServerRule;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.watcher.BackgroundThread;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The daily alarm finds apps not used for long, its notice opens the multi-uninstall screen, and
 * the bottom button hands the ticked apps to the system's uninstaller.
 */
@RunWith(RobolectricTestRunner.class)
public class UninstallMultiAppTest {
    @Rule
    public final CloudServerRule cloud = new CloudServerRule("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2");

    @Test
    public void theAlarmNoticeOpensTheUnusedAppsAndTheTickedOneIsUninstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long monthAgo = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        // The app has run for a month; three apps installed then were never opened since.
        AppSettings.getInstance(app).setFirstRunTime(monthAgo);
        for (int i = 0; i < 3; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.app" + i;
            info.firstInstallTime = monthAgo;
            info.lastUpdateTime = monthAgo;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = "App " + i;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        app.sendBroadcast(new Intent("com.alterel.service.ALARM_SHOW_FREQUENCE_ACTION").setPackage(app.getPackageName()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = null;
        for (int i = 0; i < 400 && open == null; i++) {
            shadowOf(BackgroundThread.getHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                open = shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        assertNotNull(open);
        assertEquals(UninstallMultiAppActivity.class.getName(), open.getComponent().getClassName());

        // The user opens the notice, unticks all but one app and presses Uninstall.
        UninstallMultiAppActivity screen = Robolectric.buildActivity(UninstallMultiAppActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ExpandableListView list = screen.findViewById(R.id.list);
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        int shown = 0;
        for (int g = 0; g < rows.getGroupCount(); g++) {
            for (int c = 0; c < rows.getChildrenCount(g); c++, shown++) {
                View row = rows.getChildView(g, c, false, null, list);
                String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
                CheckBox box = row.findViewById(R.id.image_app_item_check);
                if (box.isChecked() != "App 1".equals(name)) {
                    box.performClick();
                }
            }
        }
        assertEquals(3, shown);
        screen.findViewById(R.id.btn_bottom_uninstall).performClick();
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.app1", delete.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
