/*
 * Checks the main screen through Robolectric and the host. Shared helpers point network settings
 * at a port where nothing answers and fill in a phone state, then open the main screen from the
 * splash screen and wait for its scans. The tests read the memory and storage rows and follow the
 * buttons and menu to their screens. They also recount memory after apps end, walk the shortcut
 * panel, and run the first-run licence and network questions once.
 */
package com.ixvatra.security.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.functionactivity.JunkSimilarPicActivity;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.functionactivity.SplashingActivity;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.CnAboutActivity;
import com.alterel.ui.app.NewAppUninstallActivity;
import com.alterel.ui.boost.BoostMainActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    /** Network jobs reach no server here: the update and cloud servers' settings point at a local port where nothing answers. */
    public static void noServers() {
        // commit writes at once, so the setting is in place before any update job reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("update_cfg", 0).edit()
                .putString("server_url", "http://127.0.0.1:1").commit();
        // Port 1 on the local host has nothing listening, so cloud requests fail fast instead of
        // reaching a server.
        System.setProperty("cleancloud.server", "http://127.0.0.1:1");
    }

    /** A returning user: the licence and the network question were answered on an earlier run. */
    public static NewMainActivity openFromSplash() throws InterruptedException {
        // With the licence and both network flags set, the splash screen goes straight to the main
        // screen.
        EULAActivity.setAgreed(true);
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setAccessNetAgreed(true);
        settings.setAccessNetChecked(true);
        noServers();
        PhoneState.fill();
        Activity splash = Robolectric.buildActivity(SplashingActivity.class).setup().get();
        // Gives the splash screen's delayed start five seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        // The entry animation starts the engines; the scans run on their own threads.
        for (int i = 0; i < 60 && !main.isScanFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(300);
        }
        // Runs the UI updates the finished scans posted.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Clicks the view and returns the class of the next started activity, taking that intent off
     * the queue.
     */
    private static String startedBy(Activity activity, View clicked) {
        clicked.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    private static void openMenuItem(NewMainActivity main, int id) {
        main.findViewById(R.id.menu_layout).performClick();
        // The popup window is the menu the click just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(id).performClick();
    }

    @Test
    public void mainScreenShowsStateAndItsButtonsLeadOn() throws Exception {
        NewMainActivity main = openFromSplash();
        assertTrue(main.isScanFinished());

        // Memory: 85% in use, and the three background apps hold memory that can be freed.
        assertEquals(main.getString(R.string.main_process_item_error_memory, 3),
                main.processItem.getContentView(false).getText().toString());
        // Storage: 40% of the blocks free.
        assertEquals(main.getString(R.string.main_space_item_problem, 60),
                main.storageItem.getContentView(false).getText().toString());

        assertEquals(JunkManagerActivity.class.getName(), startedBy(main, main.findViewById(R.id.to_junk)));
        assertEquals(BoostMainActivity.class.getName(), startedBy(main, main.findViewById(R.id.to_process)));
        assertEquals(SpaceManagerActivity.class.getName(), startedBy(main, main.findViewById(R.id.to_storage)));

        openMenuItem(main, R.id.main_menu_setting);
        assertEquals(NewSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        openMenuItem(main, R.id.main_menu_about);
        assertEquals(CnAboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static String memoryRow(AppHost host) throws InterruptedException {
        NewMainActivity main = (NewMainActivity) host.top();
        for (int i = 0; i < 60 && !main.isScanFinished(); i++) {
            host.idle(2);
            Thread.sleep(300);
        }
        return main.processItem.getContentView(false).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memoryRowCountsTheApps() throws Exception {
        // Three background apps, memory 85% used.
        PhoneState.fill();
        AppHost host = AppHost.start();
        assertEquals("Apps using too much memory: 3", memoryRow(host));
        // The user leaves; two apps end and memory frees up. Five minutes on, the user starts the app again.
        host.back();
        // A second back returns null: no screen of the app is left.
        assertNull(host.back());
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Keeps only the first process, so one app remains.
        shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>(am.getRunningAppProcesses().subList(0, 1)));
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mem);
        // Half the total is free, so half the memory is in use.
        mem.availMem = mem.totalMem / 2;
        shadowOf(am).setMemoryInfo(mem);
        host.idle(300);
        host.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashingActivity.class.getName()));
        // This start did not mark the network question answered, so its dialog appears and back
        // dismisses it.
        ShadowDialog.getLatestDialog().onBackPressed(); // the network question
        host.idle(2);
        String row = memoryRow(host);
        // With one app left, the row gives the app count and a memory size instead of the warning.
        assertTrue(row, row.matches("Apps: 1, memory used: [0-9.]+[KMG]?B"));

        // A finger dragged up from the Phone boost row pulls up the shortcuts: each reads and opens its screen.
        NewMainActivity main = (NewMainActivity) host.top();
        // A negative offset drags up from the row.
        host.drag(main.processItem, -200);
        View window = main.getWindow().getDecorView();
        int[] labels = {R.string.boost_title, R.string.main_junk_item_title, R.string.main_storage_item_title,
                R.string.uninstall_title, R.string.junk_pic_similar_title};
        Class<?>[] screens = {BoostMainActivity.class, JunkManagerActivity.class, SpaceManagerActivity.class,
                NewAppUninstallActivity.class, JunkSimilarPicActivity.class};
        for (int i = 0; i < labels.length; i++) {
            View label = AppHost.find(main.shortLayout, main.getString(labels[i]));
            AppHost.assertReadable(window, label);
            // touch returns the screen the tap opened, which must be the one matching the label.
            assertTrue(screens[i].isInstance(host.touch(label, false)));
            host.back();
        }
    }

    @Test
    public void firstRunAsksForTheLicenceAndTheNetworkOnce() throws Exception {
        noServers();
        PhoneState.fill();
        // Built without start, so the launcher intent below is the app's first opening.
        AppHost host = new AppHost();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashingActivity.class.getName());
        assertTrue(host.open(launcher) instanceof EULAActivity);
        // Start is open only while the agreement box is ticked: unticked, it takes no tap.
        host.click(R.id.eula_checkbox);
        boolean refused = false;
        try {
            host.click("Start");
        } catch (AssertionError e) {
            refused = true;
        }
        assertTrue("the disabled Start took the tap", refused && host.top() instanceof EULAActivity);
        host.click(R.id.eula_checkbox);
        assertTrue(host.click("Start") instanceof FirstAccessNetDialogActivity);
        host.click("Do not ask again");
        assertTrue(host.click("Allow") instanceof NewMainActivity);

        // the next run asks nothing
        for (int i = 0; i < 3 && host.back() != null; i++) {
            // back again, until the home screen shows
        }
        // The answers are stored, so the launcher now opens the main screen directly.
        assertTrue(host.open(launcher) instanceof NewMainActivity);
    }
}
