/*
 * Runs the whole stop flow inside AppHost. The phone's state is filled, the user goes from the
 * main screen through Boost into the process list, and for each of three apps opens its detail,
 * taps Stop and disables the app on its settings page. Between steps the test sleeps on the real
 * clock, because the app checks the phone's task list on a timer, and then lets the host run its
 * queued work. After each stop it checks that the row is gone, that the process list is in front
 * again, and that the count or the result page matches the apps left.
 */
package com.alterel.ui.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.ixvatra.security.main.PhoneState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * From the app's start, Boost and its Memory row, with no ignore-list step before: a row's Stop
 * opens its app's page in the phone's settings app, where the user disables it (as that app does
 * it); the user is brought back to the same list (the app starts it with CLEAR_TOP), where the
 * app's row has ended with its process. Each app stopped so takes one off the header's count; the
 * result page shows once none is left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessStopTest {

    /** The phone's settings app shows each app's page. */
    public static void appPages() {
        // Registers a settings activity whose filter matches ACTION_APPLICATION_DETAILS_SETTINGS
        // with the DEFAULT category and the package scheme. An intent such as package:com.x then
        // resolves to this activity instead of finding nothing.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.InstalledAppDetails");
        shadowOf(pm).addActivityIfNotPresent(details);
        IntentFilter page = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        page.addCategory(Intent.CATEGORY_DEFAULT);
        page.addDataScheme("package");
        shadowOf(pm).addIntentFilterForActivity(details, page);
    }

    /** On the app's page in front, the user disables it (as that app does it); the app brings its screen back. */
    public static void disableOnItsPage(AppHost host, String pkg) throws InterruptedException {
        // The page in front must belong to exactly this package, so a Stop on the wrong row fails
        // here.
        assertEquals("package:" + pkg, host.other().getDataString());
        RuntimeEnvironment.getApplication().getPackageManager().setApplicationEnabledSetting(pkg,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        // Waits up to 20 rounds of 100 ms, about 2 s, for the app to notice the disabled package
        // and come back; other() turns null once the app's own screen is in front again.
        for (int i = 0; i < 20 && host.other() != null; i++) {
            Thread.sleep(100); // the app looks at the phone's task list every 0.7 s
            host.idle(1);
        }
        assertNull(host.other());
    }

    @Test
    public void stoppedAppEndsOnTheSameList() throws Exception {
        // The phone's apps and processes are filled in before the app starts.
        PhoneState.fill();
        AppHost host = AppHost.start();
        host.top().findViewById(R.id.to_process).performClick();
        host.idle(10);
        Activity boost = host.top();
        ProcessManagerActivityTest.rowShowing(boost.getWindow().getDecorView(),
                boost.getString(R.string.boost_memeory_item_title)).performClick();
        host.idle(10);
        // After the Memory row is tapped, the process list must be the top screen; the cast fails
        // otherwise.
        ProcessManagerActivity manager = (ProcessManagerActivity) host.top();
        // The settings pages are registered here, just before the first Stop needs them.
        appPages();
        for (int i = 0; i < 3; i++) {
            String pkg = PhoneState.APPS[i];
            // The row's text is the package name with its first 12 characters dropped; detail
            // opens that row's details.
            ProcessManagerActivityTest.detail(host, manager, pkg.substring(12));
            host.click("Stop");
            disableOnItsPage(host, pkg);
            Thread.sleep(1500); // the user reads the list a moment (the app sees it in front within 1 s)
            host.idle(10);
            List<String> texts = host.texts();
            assertFalse(texts.toString(), texts.contains(pkg.substring(12)));
            assertEquals(manager, host.top());
            // Three apps start in the list, so after stop number i, 2 - i rows remain: 2, then 1,
            // then 0.
            assertEquals(2 - i, manager.adapter.getCount());
            // The header reads "2 apps running" and then "1 apps running"; after the last stop no
            // count shows, and "Done" shows instead.
            assertEquals(texts.toString(), i < 2, texts.contains((2 - i) + " apps running"));
            assertEquals(texts.toString(), i == 2, texts.contains("Done"));
        }
        ActivityManager am = (ActivityManager) manager.getSystemService(Context.ACTIVITY_SERVICE);
        // With every app disabled, the activity manager reports no running processes at all: null,
        // not an empty list.
        assertNull(am.getRunningAppProcesses()); // no app runs any more
    }
}
