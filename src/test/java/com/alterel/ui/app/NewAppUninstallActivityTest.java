/*
 * Tests the app manager: how it lists installed user apps, sorts them, uninstalls ticked ones
 * after a confirmation, and drops apps the system removed. Before each test three apps are
 * installed with install times a day apart and APK files of known size, so the order and the size
 * totals are predictable. Two tests build the activity directly and pump the background and main
 * loopers. The third drives the app through AppHost, which sends the system's removal of a package
 * and follows the user from the main screen into the system-apps freeze list.
 */
package com.alterel.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.lite.AppHost;
import com.alterel.lite.AppStart;
import com.alterel.watcher.BackgroundThread;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app manager lists the installed user apps, sorts them, uninstalls the checked ones, and drops
 * an app that the system removed.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAppUninstallActivityTest {

    /**
     * One day in milliseconds, held in a long so that multiples do not overflow int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /** Installs an app whose APK file is apkSize bytes long. */
    private static void install(String pkg, String label, long installTime, int apkSize) throws Exception {
        // The label set here is the name that the adapter shows and that names() reads back.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.firstInstallTime = installTime;
        info.lastUpdateTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // A real temporary file of apkSize zero bytes is written because the app's size column
        // measures the APK at sourceDir.
        File apk = File.createTempFile(pkg, ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[apkSize]);
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Forty rounds of draining the background looper, then the main one, with a 25 ms sleep each:
     * about 1 s of real time per call.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(BackgroundThread.getHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Reads only the frequent group's apps, in adapter order; the other groups are ignored.
     */
    private static List<String> names(NewAppUninstallActivity activity) {
        List<String> names = new ArrayList<String>();
        for (Object app : activity.adapter.getFrequentGroup().getApps()) {
            names.add(((UninstallAppInfo) app).getAppName());
        }
        return names;
    }

    @Before
    public void installApps() throws Exception {
        // Charlie is the newest (1 day) and 3 MiB, Alpha is 2 days and 1 MiB, Bravo is 3 days and
        // 2 MiB. So name order is Alpha, Bravo, Charlie and date order is Charlie, Alpha, Bravo.
        long now = System.currentTimeMillis();
        install("com.example.charlie", "Charlie", now - 1 * DAY, 3 << 20);
        install("com.example.alpha", "Alpha", now - 2 * DAY, 1 << 20);
        install("com.example.bravo", "Bravo", now - 3 * DAY, 2 << 20);
    }

    /** Starts the screen and lets its scan run until the list reads as expected (or time runs out). */
    private static NewAppUninstallActivity start(NewAppUninstallActivity.APP_SORT_TYPE sort,
            List<String> expected) throws Exception {
        Intent intent = NewAppUninstallActivity.createIntentWithSort(
                RuntimeEnvironment.getApplication(), 8, sort);
        NewAppUninstallActivity activity =
                Robolectric.buildActivity(NewAppUninstallActivity.class, intent).setup().get();
        // Waits at most 20 idle rounds, about 20 s, and returns anyway, so the caller's assertion
        // reports a list that never settled.
        for (int i = 0; i < 20 && !expected.equals(names(activity)); i++) {
            idle();
        }
        return activity;
    }

    @Test
    public void listsUserAppsSortedByNameOrInstallTime() throws Exception {
        NewAppUninstallActivity byName = start(NewAppUninstallActivity.APP_SORT_TYPE.NAME,
                List.of("Alpha", "Bravo", "Charlie"));
        assertEquals(List.of("Alpha", "Bravo", "Charlie"), names(byName));

        // A second activity is built, with the date sort, from the same installed apps.
        NewAppUninstallActivity byDate = start(NewAppUninstallActivity.APP_SORT_TYPE.DATE,
                List.of("Charlie", "Alpha", "Bravo"));
        // Newest first.
        assertEquals(List.of("Charlie", "Alpha", "Bravo"), names(byDate));
    }

    @Test
    public void uninstallsTheCheckedAppsAfterConfirmation() throws Exception {
        NewAppUninstallActivity activity = start(NewAppUninstallActivity.APP_SORT_TYPE.NAME,
                List.of("Alpha", "Bravo", "Charlie"));
        assertEquals(List.of("Alpha", "Bravo", "Charlie"), names(activity));
        ExpandableListView list = activity.findViewById(R.id.expendable_list);
        // Children 0 and 1 of the name-sorted frequent group are Alpha and Bravo, which are the
        // ones ticked.
        for (int i = 0; i < 2; i++) {
            View row = activity.adapter.getChildView(NewAppUninstallListAdapter.GROUP_FREQUENT, i,
                    false, null, list);
            row.findViewById(R.id.image_app_item_check).performClick();
        }

        activity.findViewById(R.id.btn_uninstall).performClick();
        // The confirmation is expected to be a MyAlertDialog; the cast fails if another dialog is
        // the latest.
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Nothing is uninstalled before the user confirms.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());

        // The delete intents are started only after the positive button is pressed and the loopers
        // have run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        List<String> asked = new ArrayList<String>();
        Intent next;
        // Drains every started intent and counts only ACTION_DELETE ones. The list is sorted
        // because the order the deletes are started in is not asserted.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_DELETE.equals(next.getAction())) {
                asked.add(next.getData().getSchemeSpecificPart());
            }
        }
        Collections.sort(asked);
        assertEquals(List.of("com.example.alpha", "com.example.bravo"), asked);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRemovedAppLeavesTheList() throws Exception {
        AppHost host = AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        NewAppUninstallActivity activity = (NewAppUninstallActivity) host.open(NewAppUninstallActivity
                .createIntentWithSort(app, 8, NewAppUninstallActivity.APP_SORT_TYPE.NAME));
        for (int i = 0; i < 20 && !List.of("Alpha", "Bravo", "Charlie").equals(names(activity)); i++) {
            host.idle(1); // the list fills from a scan of its own, which runs in real time
            Thread.sleep(200);
        }
        assertEquals(List.of("Alpha", "Bravo", "Charlie"), names(activity));
        // The header sums the APK sizes: 3 + 1 + 2 MiB gives "6.00MB".
        assertTrue(host.texts().toString(), host.texts().contains("Apps: 3, size: 6.00MB"));
        // The white title reads on its bar.
        AppStart.Host.writePng(activity.getWindow().getDecorView(), new File("target/app_uninstall.png"));
        AppHost.assertReadable(activity.getWindow().getDecorView(), activity.findViewById(R.id.titleTv));
        // The rows read their names and sizes (the phone measures each app's APK file), the last
        // one's too; the user ticks Alpha's row and uninstalls (one app: the system asks).
        ExpandableListView list = activity.findViewById(R.id.expendable_list);
        View name = AppHost.find(list, "Charlie");
        AppHost.assertReadable(activity.getWindow().getDecorView(), name);
        TextView size = ((View) name.getParent()).findViewById(R.id.tv_size);
        AppHost.assertReadable(activity.getWindow().getDecorView(), size);
        // Charlie's 3 << 20 byte APK shows as "3.00MB", two decimals.
        assertEquals("3.00MB", size.getText().toString());
        View row = null;
        // Walks the list's visible children until one holds Alpha's name.
        for (int i = 0; row == null; i++) {
            row = AppHost.find(list.getChildAt(i), "Alpha") == null ? null : list.getChildAt(i);
        }
        row.findViewById(R.id.image_app_item_check).performClick();
        // Exactly one app is ticked, so Uninstall goes straight to the system's prompt for it.
        assertEquals(1, activity.adapter.getCheckedItems().size());
        host.click("Uninstall");
        assertEquals(Uri.parse("package:com.example.alpha"), host.other().getData());

        // The system removes the ticked app and says so to the receivers that listen for it.
        host.uninstall("com.example.alpha");
        host.back();
        // Waits at most 20 idle steps for the list to drop to two apps.
        for (int i = 0; i < 20 && names(activity).size() > 2; i++) {
            host.idle(1);
        }
        assertEquals(List.of("Bravo", "Charlie"), names(activity));
        // The removed app's tick is cleared along with its row.
        assertEquals(0, activity.adapter.getCheckedItems().size());
        // Bravo goes too: the header counts the one app left.
        host.uninstall("com.example.bravo");
        for (int i = 0; i < 20 && names(activity).size() > 1; i++) {
            host.idle(1);
        }
        assertEquals(List.of("Charlie"), names(activity));
        // Only Charlie's 3 MiB remains, so the header reads one app and 3.00MB.
        assertTrue(host.texts().toString(), host.texts().contains("Apps: 1, size: 3.00MB"));

        // Opened in its usual order (Storage, "Apps you rarely use"), with a system app on the
        // phone, a finger on Charlie's row opens its uninstall window: its name and its details,
        // one item a line, read above Cancel / Uninstall. (The advice, days unused, shows only once
        // the app has usage records: none on a new phone.) The list ends in the system apps' row,
        // which reads whole (no group arrow over it); it opens the freeze list, which tells once
        // that root access is needed.
        host.back();
        install("com.example.news", "News", System.currentTimeMillis(), 1 << 20);
        // The FLAG_SYSTEM bit is ORed in after installing, so News becomes a system app. That
        // makes the list end in the system apps' row.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.news").applicationInfo.flags |=
                ApplicationInfo.FLAG_SYSTEM;
        host.click("Cancel"); // the main screen's warning that the phone's storage is full
        host.click(R.id.to_storage);
        activity = (NewAppUninstallActivity) host.click(app.getString(R.string.space_card_rarely_apps_description));
        for (int i = 0; i < 20 && AppHost.find(activity.findViewById(R.id.expendable_list), "Charlie") == null; i++) {
            host.idle(1); // its scan again
            Thread.sleep(200);
        }
        host.touch(AppHost.find(activity.findViewById(R.id.expendable_list), "Charlie"), false);
        // The uninstall window is the latest dialog, and its decor view is what gets checked.
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppStart.Host.writePng(window, new File("target/app_uninstall_window.png"));
        TextView data = window.findViewById(R.id.tv_data);
        AppHost.assertReadable(window, AppHost.find(window, "Charlie"), data);
        assertEquals(3, data.getLayout().getLineCount());
        // The install date varies with the clock, so the pattern accepts any text on that line and
        // fixes the other two.
        assertTrue(data.getText().toString(), data.getText().toString().matches("Version: 1.0\nInstalled: .*\nSize: 3.00MB"));
        // No usage records exist for Charlie, so the advice view is not shown.
        assertEquals(false, window.findViewById(R.id.virusAdviceTv).isShown());
        host.click("Cancel");
        String enter = app.getString(R.string.uninstall_system_apps_enter);
        AppStart.Host.writePng(activity.getWindow().getDecorView(), new File("target/app_uninstall_system.png"));
        AppHost.assertReadable(activity.getWindow().getDecorView(), AppHost.find(activity.findViewById(R.id.expendable_list), enter));
        host.click(enter);
        // Polls about 4 s of real time until the freeze list's text appears.
        for (int i = 0; i < 20 && AppHost.find(host.top().getWindow().getDecorView(),
                app.getString(R.string.freeze_total_occupy_details_none)) == null; i++) {
            host.idle(1); // the freeze list's scan
            Thread.sleep(200);
        }
        AppStart.Host.writePng(host.top().getWindow().getDecorView(), new File("target/freeze_list.png"));
        // Gathers every view whose text matches the string, hidden ones included.
        ArrayList<View> lines = new ArrayList<View>();
        host.top().getWindow().getDecorView().findViewsWithText(lines, app.getString(R.string.freeze_total_occupy_details_none),
                View.FIND_VIEWS_WITH_TEXT);
        java.util.Set<String> places = new java.util.HashSet<String>();
        for (View line : lines) {
            int[] at = new int[2];
            line.getLocationOnScreen(at);
            if (line.isShown()) {
                // Only shown views count, keyed by their screen position, so two copies at the
                // same spot count once.
                places.add(at[0] + "," + at[1]);
            }
        }
        // A single position means the text shows in one place on screen.
        assertEquals(places.toString(), 1, places.size());
    }
}
