/*
 * Checks the screen that sets system apps apart by whether they can be stopped, as seen by the
 * user. Each test puts fake system packages into Robolectric's package manager, starts the list
 * screens and waits for their background scan to report. The first two tests build the activities
 * directly and pump the background and main loopers by hand. The third drives the whole app
 * through AppHost from the main screen, touching rows and buttons by their text. It also saves
 * PNGs under target/ and checks that each text is readable.
 */
package com.alterel.ui.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alterel.lite.AppHost;
import com.alterel.lite.AppStart;
import com.alterel.lite.R;
import com.alterel.watcher.BackgroundThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The freeze screen lists the system apps that can be stopped, and the stopped ones apart. */
@RunWith(RobolectricTestRunner.class)
public class FreezeListTest {

    /**
     * Every package installed here is flagged FLAG_SYSTEM, so it is a candidate for the freeze
     * list; the enabled argument decides whether it counts as running or already stopped.
     */
    private static void installSystemApp(String pkg, String label, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        // The label goes into the path only to give each fake package its own APK path; no file is
        // written there.
        info.applicationInfo.sourceDir = "/system/app/" + label + ".apk";
        info.applicationInfo.enabled = enabled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The shown window that reads the text, written to a PNG and checked readable. */
    private static android.view.View readableWindow(String text, String png) throws Exception {
        // Stays null if no window shows the text, and is then passed on as it is.
        android.view.View shown = null;
        for (android.view.View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            // Every window is scanned and a later match overwrites an earlier one, so when two
            // windows read the text the one added last is returned.
            shown = AppHost.find(window, text) != null ? window : shown;
        }
        // The PNG is written before the readability check, so the picture is still on disk when
        // the assertion fails.
        AppStart.Host.writePng(shown, new File(png));
        AppHost.assertReadable(shown, AppHost.find(shown, text));
        return shown;
    }

    /** The user touches the app's row: its window shows the app's details and the advice on stopping it; back closes it. */
    private static void rowWindow(AppHost host, String name) throws Exception {
        // Polls at most 20 times with a 200 ms sleep each, about 4 s of real time, and stops as
        // soon as the name appears in the top activity's views.
        for (int i = 0; i < 20 && AppHost.find(host.top().getWindow().getDecorView(), name) == null; i++) {
            host.idle(1); // the list fills from a scan of its own
            Thread.sleep(200);
        }
        // If the name never appeared the find result is null and the touch gets it as it is.
        host.touch(AppHost.find(host.top().getWindow().getDecorView(), name), false);
        android.view.View window = readableWindow(name, "target/freeze_row_" + host.top().getClass().getSimpleName() + ".png");
        android.widget.TextView data = window.findViewById(R.id.tv_data);
        AppHost.assertReadable(window, data, window.findViewById(R.id.tv_desc));
        // Its details show one item a line: version, install date, size.
        assertEquals(data.getText().toString(), 3, data.getText().toString().split("\n").length);
        // The layout check adds that no single item wraps; a wrapped install date would give 4
        // lines although the text still has 3 items.
        assertEquals(3, data.getLayout().getLineCount());
        // Closes the row's window so the caller is back on the list screen.
        host.back();
    }

    /**
     * News is enabled and so can be stopped; Maps is disabled and so already stopped. The two must
     * land on different screens.
     */
    @Test
    public void listsStoppableAndStoppedSystemApps() throws Exception {
        installSystemApp("com.example.news", "News", true);
        installSystemApp("com.example.maps", "Maps", false);

        UninstallFreezeListActivity activity =
                Robolectric.buildActivity(UninstallFreezeListActivity.class).setup().get();
        // 40 rounds, each draining the background looper and then giving the main looper 100 ms of
        // clock time. That is about 4 s of looper time and 1 s of real sleep, so the scan's
        // results posted back to the main thread get handled.
        for (int i = 0; i < 40; i++) {
            shadowOf(BackgroundThread.getHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }

        // Only the enabled app is listed: Maps, being disabled, is left out of the main adapter.
        assertEquals(1, activity.adapter.getCount());
        assertEquals("com.example.news", activity.adapter.getAppInfo(0).getPackageName());
        // The header total counts only the stoppable apps, here 1.
        assertEquals("System apps: 1", ((android.widget.TextView) activity.secondHeadLayout.findViewById(R.id.total_tv)).getText().toString());

        // The stopped-apps count view is what opens the second screen, and the stopped apps go
        // with it in the intent.
        activity.findViewById(R.id.freezed_list_count_tv).performClick();
        Intent stopped = shadowOf(activity).getNextStartedActivity();
        assertEquals(UninstallStopedListActivity.class.getName(), stopped.getComponent().getClassName());
        // The ":list" extra is read as a raw ArrayList, and its items are cast to FreezeAppInfo.
        ArrayList list = (ArrayList) stopped.getSerializableExtra(":list");
        assertEquals(1, list.size());
        assertEquals("com.example.maps", ((FreezeAppInfo) list.get(0)).getPackageName());

        // The stopped screen is built from the captured intent, so it shows exactly the list it
        // was handed.
        UninstallStopedListActivity stoppedScreen =
                Robolectric.buildActivity(UninstallStopedListActivity.class, stopped).setup().get();
        assertEquals(1, stoppedScreen.getListAdapter().getCount());
        assertEquals("com.example.maps", ((UninstallStopedListAdapter) stoppedScreen.getListAdapter())
                .getAppInfo(0).getPackageName());
    }

    @Test
    public void theAppsThatCannotBeStoppedOpenFromBelowTheList() throws Exception {
        installSystemApp("com.example.news", "News", true);
        // A system part signed with this app's own key cannot be stopped.
        android.content.pm.Signature key = new android.content.pm.Signature("0a0b0c0d");
        // Setting signatures on the shadow's mutable PackageInfo changes what later package
        // lookups return. The app's own package and Phone Core get the same signature, and News
        // keeps none.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
                new android.content.pm.Signature[] {key};
        installSystemApp("com.example.core", "Phone Core", true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.example.core").signatures = new android.content.pm.Signature[] {key};

        UninstallFreezeListActivity activity =
                Robolectric.buildActivity(UninstallFreezeListActivity.class).setup().get();
        // Polls at most 60 rounds until the list has a footer; until then entry stays null.
        android.view.View entry = null;
        for (int i = 0; i < 60 && entry == null; i++) {
            shadowOf(BackgroundThread.getHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            android.widget.ListView list = activity.getListView();
            if (list.getFooterViewsCount() > 0) {
                // With a footer added, the ListView's adapter also covers the footer, so its last
                // position returns the footer view itself.
                entry = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            }
        }
        // The footer counts one app that cannot be stopped: Phone Core, the package that shares
        // the signature.
        assertEquals("1", ((android.widget.TextView) entry.findViewById(R.id.extend_list_num)).getText().toString());
        entry.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(UninstallBanFreezeListActivity.class.getName(), open.getComponent().getClassName());

        UninstallBanFreezeListActivity banned =
                Robolectric.buildActivity(UninstallBanFreezeListActivity.class, open).setup().get();
        android.widget.ListView list = banned.getListView();
        // Position getHeaderViewsCount() skips any header views, so this is the first app row of
        // the banned list.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Phone Core", ((android.widget.TextView) row.findViewById(R.id.app_name)).getText().toString());
        row.findViewById(R.id.detailBtn).performClick();
        // The details page is started through the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // The settings intent names the package with the "package:" scheme.
        assertEquals("package:com.example.core", page.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stopOnASystemAppShowsTheGuideUntilTheUserIsBack() throws Exception {
        // The packages are set up as in the test above, but here the app is driven from its main
        // screen, and a package's enabled state is changed while the screens are open.
        installSystemApp("com.example.news", "News", true);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A system part signed with this app's own key cannot be stopped.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature("0a0b0c0d")};
        installSystemApp("com.example.core", "Phone Core", true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.core").signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature("0a0b0c0d")};
        // From the main screen: storage, the rarely used apps' card, the system apps' row.
        AppHost host = AppHost.start();
        // Reaches the freeze list by the user's path, tapping each step by its id or its text.
        host.click(R.id.to_storage);
        host.click(app.getString(R.string.space_card_rarely_apps_description));
        host.click(app.getString(R.string.uninstall_system_apps_enter));
        rowWindow(host, "News");
        // Stop does not stop the app itself; it hands the user to the system page for that
        // package.
        host.click(app.getString(R.string.freeze_stop));
        assertEquals("package:com.example.news", host.other().getDataString());
        // Back without stopping it (and past the list's retry, 3 s on): News stays listed, with no toast.
        host.back();
        host.idle(4);
        // A null latest toast means no toast was shown at all during the return.
        assertEquals(null, org.robolectric.shadows.ShadowToast.getLatestToast());
        android.view.View list = host.top().getWindow().getDecorView(); // its row and count read on the list's blue
        AppHost.assertReadable(list, AppHost.find(list, "News"), list.findViewById(R.id.total_tv));
        // A second Stop on News opens the guide window. It is found by its default title and
        // checked readable.
        host.click(app.getString(R.string.freeze_stop));
        android.view.View guide = readableWindow(app.getString(R.string.stop_float_update_default_title), "target/freeze_guide.png");
        // The user stops it on the system's page and comes back: the first Stop shows a tip under the stopped-apps entry.
        app.getPackageManager().setApplicationEnabledSetting("com.example.news",
                android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        host.back();
        assertEquals(UninstallFreezeListActivity.class, host.top().getClass());
        // The guide window is no longer attached once the user is back on the list.
        assertEquals(false, android.view.WindowManagerGlobal.getInstance().getWindowViews().contains(guide));
        // The emptied list's page counts it stopped, beside its entry, and the stopped apps' entry reads at the foot.
        android.view.View stopped = AppHost.find(list, "1 apps stopped");
        AppHost.assertReadable(list, stopped, ((android.view.View) stopped.getParent()).findViewById(R.id.stoped_list_count),
                list.findViewById(R.id.freezed_list_count_tv));
        // The tip is a window of its own that reads under the stopped-apps entry.
        android.view.View pre = readableWindow(app.getString(R.string.freeze_stopped_list_tip), "target/freeze_pre_tip.png");
        // The tip is focusable (first commit): it takes the taps while it shows, for 2 s; then the entry takes them.
        host.click(app.getString(R.string.freeze_stopped_list_entry));
        // The tap on the entry closed the tip and also opened the stopped list.
        assertEquals(false, android.view.WindowManagerGlobal.getInstance().getWindowViews().contains(pre));
        assertEquals(UninstallStopedListActivity.class, host.top().getClass());
        // On the stopped list, News's row opens the same details window, read with the same
        // three-line check.
        rowWindow(host, "News");
        // Enable opens its system page, where the user enables it.
        host.touch(AppHost.find(host.top().getWindow().getDecorView(), "News"), false);
        host.click(app.getString(R.string.freeze_ebable));
        assertEquals("package:com.example.news", host.other().getDataString());
        // Re-enabling News stands for the user enabling it on the system page, before coming back.
        app.getPackageManager().setApplicationEnabledSetting("com.example.news",
                android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        host.back();
        assertEquals(UninstallStopedListActivity.class, host.top().getClass());
        // Back on the list, the entry at its foot opens the parts that cannot be stopped.
        host.back();
        // Two backs return to the freeze list, whose footer entry opens the banned list.
        host.click(app.getString(R.string.freeze_unable_freeze_app));
        assertEquals(UninstallBanFreezeListActivity.class, host.top().getClass());
        // Phone Core's row opens a details window that reads like the other rows'.
        rowWindow(host, "Phone Core");
    }
}
