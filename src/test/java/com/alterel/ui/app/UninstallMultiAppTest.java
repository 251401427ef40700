package com.alterel.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alterel.cleancloud.CloudServerRule;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A day after the start, the alarm that the service set finds the apps not used for long, its
 * notice opens the multi-uninstall screen, whose bottom button asks for a ticked app when none is
 * ticked and hands the ticked apps to the system's uninstaller.
 */
@RunWith(RobolectricTestRunner.class)
public class UninstallMultiAppTest {
    @Rule
    public final CloudServerRule cloud = new CloudServerRule("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2");

    /** Ticks the listed app named ticked (none for null) and unticks the others; returns how many are listed. */
    private static int tickOnly(UninstallMultiAppActivity screen, String ticked) {
        ExpandableListView list = screen.findViewById(R.id.list);
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        int shown = 0;
        for (int g = 0; g < rows.getGroupCount(); g++) {
            for (int c = 0; c < rows.getChildrenCount(g); c++, shown++) {
                View row = rows.getChildView(g, c, false, null, list);
                String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
                CheckBox box = row.findViewById(R.id.image_app_item_check);
                if (box.isChecked() != name.equals(ticked)) {
                    box.performClick();
                }
            }
        }
        return shown;
    }

    /** The screen that the unused-apps notice opens, or null while there is none. */
    private static Intent notice(NotificationManager nm) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            Intent open = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
            if (open != null && open.getComponent() != null
                    && UninstallMultiAppActivity.class.getName().equals(open.getComponent().getClassName())) {
                return open;
            }
        }
        return null;
    }

    @Test
    public void aDayOnTheAlarmsNoticeOpensTheUnusedAppsAndTheTickedOneIsUninstalled() throws Exception {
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
        AppHost host = AppHost.start();
        // The user leaves the app (back twice) and the phone is left alone. The alarm comes 19 to
        // 24 hours on.
        host.back();
        assertNull(host.back());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        host.idle(18 * 3600);
        assertNull(notice(nm));
        Intent open = null;
        for (int h = 0; h < 7 && open == null; h++) {
            host.idle(3600);
            open = notice(nm);
        }

        // The user taps the notice, unticks every app and presses Uninstall: the screen asks for one.
        UninstallMultiAppActivity screen = (UninstallMultiAppActivity) host.open(open);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started so far
        }
        assertEquals(3, tickOnly(screen, null));
        host.click(R.id.btn_bottom_uninstall);
        assertEquals(app.getString(R.string.uninstall_none_app_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With one app ticked, Uninstall hands it to the system's uninstaller.
        tickOnly(screen, "App 1");
        host.click(R.id.btn_bottom_uninstall);
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.app1", delete.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
