/*
 * Follows the unused-apps flow from the alarm to the uninstall screen. It backdates the first-run
 * time and installs three apps a month old, then leaves the app and lets the clock run through
 * AppHost until the notice appears. The notice's saved intent opens the multi-uninstall screen.
 * tickOnly then sets the ticks and reads the shown names, while notice() finds the right
 * notification. The test also drives the system uninstall prompts and the details window, then
 * closes the screen from its drop-down.
 */
package com.alterel.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.cleancloud.CloudServerRule;
import com.alterel.lite.AppHost;
import com.alterel.lite.AppStart;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A day after the start, the alarm that the service set finds the apps not used for long, its
 * notice opens the multi-uninstall screen, whose bottom button asks for a ticked app when none is
 * ticked and hands the ticked apps to the system's uninstaller (writing target/uninstall_multi.png);
 * its drop-down's one item, with its word, closes the screen (target/uninstall_multi_menu.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UninstallMultiAppTest {
    /**
     * The rule sets up the cloud server from the two given values for each test.
     */
    @Rule
    public final CloudServerRule cloud = new CloudServerRule("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2");

    /** Ticks the shown rows of the named apps and unticks the others; returns the names shown. */
    private static List<String> tickOnly(UninstallMultiAppActivity screen, String... ticked) {
        ExpandableListView list = screen.findViewById(R.id.list);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.name);
            CheckBox box = row.findViewById(R.id.image_app_item_check);
            if (name != null && box != null && row.getHeight() > 0) {
                shown.add(name.getText().toString());
                if (box.isChecked() != Arrays.asList(ticked).contains(shown.get(shown.size() - 1))) {
                    box.performClick();
                }
            }
        }
        return shown;
    }

    /** The screen that the unused-apps notice opens, or null while there is none. */
    private static Intent notice(NotificationManager nm) {
        // The unused-apps notice is picked out by the component of its content intent. Any other
        // notification, or one with no content intent, is passed over.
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
    public void aDayOnTheAlarmsNoticeOpensTheUnusedAppsAndTheTickedOnesAreUninstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Thirty days in milliseconds, computed in long.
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
        // The second back leaves the app, and host.back() then returns null.
        assertNull(host.back());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 18 hours lies before the alarm's window of 19 to 24 hours, so no notice may exist yet.
        host.idle(18 * 3600);
        assertNull(notice(nm));
        Intent open = null;
        // Steps one hour at a time for at most 12 hours, up to hour 30, which covers the whole
        // window.
        for (int h = 0; h < 12 && open == null; h++) {
            host.idle(3600);
            Thread.sleep(500); // the scan that the alarm starts runs in real time
            open = notice(nm);
        }

        // The user taps the notice, unticks every app and presses Uninstall: the screen asks for one.
        UninstallMultiAppActivity screen = (UninstallMultiAppActivity) host.open(open);
        // Empties the queue of started activities so the later null check sees only what Uninstall
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started so far
        }
        AppStart.Host.writePng(screen.getWindow().getDecorView(), new File("target/uninstall_multi.png"));
        // Its title and its group's line read whole, nothing drawn over them.
        AppHost.assertReadable(screen.getWindow().getDecorView(), screen.findViewById(R.id.setting_help_title),
                AppHost.find(screen.findViewById(R.id.list), screen.getString(R.string.uninstall_unused_activity_title)));
        // With no names given, every row is unticked and the three rows are read in order.
        assertEquals(List.of("App 0", "App 1", "App 2"), tickOnly(screen));
        assertTrue(host.texts().toString(), host.texts().contains("Apps: 3, groups: 1"));
        host.click("Uninstall");
        assertEquals(app.getString(R.string.uninstall_none_app_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With two apps ticked, Uninstall hands them to the system's uninstaller, which removes
        // them and says so; back from it, the screen lists the one left, and back on it opens the
        // app manager.
        tickOnly(screen, "App 0", "App 2");
        host.click("Uninstall");
        List<String> asked = new ArrayList<String>();
        // Each prompt is read, its package removed and then closed with back, until host.other()
        // returns null.
        for (Intent delete; (delete = host.other()) != null; host.back()) {
            assertEquals(Intent.ACTION_DELETE, delete.getAction());
            asked.add(delete.getData().getSchemeSpecificPart());
            host.uninstall(delete.getData().getSchemeSpecificPart());
        }
        // Up to 40 rounds of 1 s idle and 250 ms sleep, until only one row is left.
        for (int s = 0; s < 40 && tickOnly(screen).size() > 1; s++) {
            host.idle(1);
            Thread.sleep(250); // the service's and the event bus's threads run in real time
        }
        Collections.sort(asked);
        assertEquals(List.of("com.example.app0", "com.example.app2"), asked);
        assertEquals(List.of("App 1"), tickOnly(screen));
        assertTrue(host.texts().toString(), host.texts().contains("Apps: 1, groups: 1"));
        // A finger on its row opens its window, whose details read one item a line.
        host.touch(AppHost.find(screen.findViewById(R.id.list), "App 1"), false);
        // The newest window is the last in WindowManagerGlobal's list, and here that is the row's
        // details window.
        View window = android.view.WindowManagerGlobal.getInstance().getWindowViews().get(
                android.view.WindowManagerGlobal.getInstance().getWindowViews().size() - 1);
        TextView data = window.findViewById(R.id.tv_data);
        AppHost.assertReadable(window, window.findViewById(R.id.virusTitleTv), data);
        assertTrue(data.getText().toString(), data.getText().toString().startsWith("Version: "));
        // Trim drops a trailing newline, and equal counts mean no item wraps to a second line.
        assertEquals(data.getText().toString().trim().split("\n").length, data.getLayout().getLineCount());
        host.click(app.getString(R.string.btn_cancel));

        // Its drop-down holds "Ignore these apps", which closes the screen.
        host.click(R.id.btn_img_ignoreid);
        // The drop-down is taken as the application's latest popup window, so it can be checked
        // for closing afterwards.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        AppStart.Host.writePng(menu.getContentView(), new File("target/uninstall_multi_menu.png"));
        host.click(app.getString(R.string.uninstall_recommend_menu_ignore));
        assertFalse(menu.isShowing());
        // No activity is left on top, since the screen was opened from the notice with nothing
        // under it.
        assertNull(host.top()); // opened from the notice: the user is back on the home screen
    }
}
