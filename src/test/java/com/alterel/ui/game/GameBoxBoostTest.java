/*
 * Drives the game box end to end on a Robolectric phone whose background apps are real `sleep`
 * processes on the host, then checks that turning Game Boost on ends every listed app except the
 * one with a started service. Each process's pid goes into the shadow ActivityManager's process
 * list, and a running service is tied to the third pid, so the app reads the apps' memory from the
 * host's /proc. All of this setup happens before AppHost.start, so the service sees the processes
 * from its first reading. tearDown destroys every process the test started, whether or not the app
 * already ended it.
 */
package com.alterel.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.alterel.common.IntentFactory;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Turning Game Boost on in the game box frees memory for the games: the service ends the
 * background apps that hold memory, and keeps an app whose service is running. The phone's
 * apps are processes that the test starts on the host, whose /proc gives their memory.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBoxBoostTest {

    /**
     * The third entry gets a running service below, so index 2 is used in the service setup and in
     * the final checks; substring(12) cuts the shared 12-character "com.example." prefix, giving
     * the labels mail, news and music.
     */
    private static final String[] APPS = {"com.example.mail", "com.example.news", "com.example.music"};

    /**
     * Every host process the test starts, kept so tearDown can destroy each one and so the end
     * checks can read their pids.
     */
    private final List<Process> processes = new ArrayList<Process>();

    @After
    public void tearDown() {
        // System properties are JVM-wide, so the catalog address is cleared for whatever test runs
        // next.
        System.clearProperty("alterel.catalog.server");
        for (Process process : processes) {
            process.destroy();
        }
    }

    /**
     * Registers a package under the given label with the shadow PackageManager, so the game box's
     * add list and scans can find it.
     */
    private static void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Collects the process names the shadow ActivityManager reports now, keeping its order, so
     * they compare directly with APPS.
     */
    private static List<String> running(ActivityManager am) {
        List<String> names = new ArrayList<String>();
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            names.add(process.processName);
        }
        return names;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startBoostingEndsTheBackgroundAppsButNotOneWithARunningService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No catalog answers here, so the box's own scan finds no games.
        System.setProperty("alterel.catalog.server", "http://127.0.0.1:9");
        install(app, "com.example.racer", "Racer");
        // Each app is a process in the background (the least recently used the highest).
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (int i = 0; i < APPS.length; i++) {
            install(app, APPS[i], APPS[i].substring(12));
            // Each `sleep 600` lasts ten minutes, far past the test, so a process that is gone at
            // the end was ended by the app, not by its own exit.
            Process process = new ProcessBuilder("sleep", "600").start();
            processes.add(process);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(APPS[i],
                    (int) process.pid(), new String[] {APPS[i]});
            info.lru = 7;
            running.add(info);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(running);
        // The music app plays: its service runs.
        ActivityManager.RunningServiceInfo playing = new ActivityManager.RunningServiceInfo();
        // The service is matched to the music app by pid, the same pid its process entry carries.
        playing.pid = running.get(2).pid;
        playing.started = true;
        playing.service = new ComponentName(APPS[2], APPS[2] + ".Player");
        shadowOf(am).setServices(Arrays.asList(playing));

        AppHost host = AppHost.start();
        // The service's memory watcher takes its first readings a minute after the start.
        host.idle(60);

        // The user opens the game box from its home screen shortcut and adds the racer.
        GameBoxActivity box = (GameBoxActivity) host.open(IntentFactory.createGameBoxIntent(app));
        // The grid is built asynchronously, so this polls up to 100 rounds of 50 ms (about 5 s),
        // re-reading the field because it can still be null; with no games found, child 0 is the
        // add cell.
        GameBoxDragGridView grid = box.contentFragment.dragGridView;
        for (int i = 0; i < 100 && (grid == null || grid.getChildCount() == 0); i++) {
            Thread.sleep(50);
            host.idle(0);
            grid = box.contentFragment.dragGridView;
        }
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.idle(1);
        ListView list = (ListView) host.top().findViewById(R.id.gameAddListView);
        // The add list fills off the main thread, so the same 5 s poll waits for at least one row
        // before row 0's add button is pressed.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            host.idle(0);
        }
        list.getAdapter().getView(0, null, list).findViewById(R.id.addBtn).performClick();
        host.back();
        // Adding a game and going back must end nothing: all three apps are still listed, in their
        // original order.
        assertEquals(Arrays.asList(APPS), running(am));

        // Game Boost is off: the title offers it, and the user starts boosting.
        box.getTitleLayout().getChildAt(0).performClick();
        host.idle(1);
        // The boost offer shows in its own window, so every window root is searched and the first
        // match of the message text is kept.
        View detail = null; // the window's message and its button, whole and readable
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            detail = detail != null ? detail : AppHost.find(window, app.getString(R.string.gamebox_open_boost_dialog_content_r2));
        }
        AppHost.assertReadable(detail.getRootView(), detail, AppHost.find(detail.getRootView(), app.getString(R.string.gamebox_open_boost_dialog_btn)));
        host.click(app.getString(R.string.gamebox_open_boost_dialog_btn));
        // Ending apps happens off the main thread: up to 40 rounds of 50 ms (2 s) wait until at
        // most one process is left.
        for (int i = 0; i < 40 && running(am).size() > 1; i++) {
            Thread.sleep(50);
            host.idle(0);
        }

        assertTrue(AppSettings.getInstance(app).isGameBoostEnabled());
        assertEquals(Arrays.asList(APPS[2]), running(am));
        // the ended apps' processes are gone from /proc; the music app's plays on
        for (int i = 0; i < 2; i++) {
            // Gives the host up to 5 s to reap the process; the result is ignored, and the /proc
            // check below decides.
            processes.get(i).waitFor(5, TimeUnit.SECONDS);
            assertFalse(new File("/proc/" + processes.get(i).pid()).exists());
        }
        assertTrue(processes.get(2).isAlive());
    }
}
