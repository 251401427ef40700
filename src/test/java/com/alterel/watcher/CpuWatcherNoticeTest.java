/*
 * Runs the whole app through AppHost against a fake /proc kept in a temporary folder, which
 * ShadowProcFiles reads in place of the real one. Helpers write the system and per-process stat
 * files, and a read hook advances those readings each time the watcher's thread reads them, so
 * consecutive samples see rising counters. openNotice starts the app and, when asked, makes a
 * second app start by itself three times. It then waits for the notification, opens its screen and
 * waits for the list. The two tests check what the service reports and what the stop buttons do.
 */
package com.alterel.watcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.alterel.autostarts.core.FreqStartApp;
import com.alterel.process.abnormaldetection.AbnormalDetectionActivity;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.synipc.IAutostartService;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.ui.game.ShadowProcFiles;
import com.alterel.ui.process.ProcessStopTest;
import com.alterel.ui.space.SpacePhone;
import com.ixvatra.security.ProcessRole;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * From the app's start, the service process's CPU watcher finds a background app that keeps the
 * CPU busy and raises the abnormal-CPU notice, which opens the abnormal detection screen. /proc is
 * a folder the test fills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowProcFiles.class, ShadowProcFiles.ShadowProcStatReader.class,
        ShadowProcFiles.ShadowProcessPriority.class})
public class CpuWatcherNoticeTest {
    // Each test gets a fresh folder, so readings written by one test never reach another.
    @Rule
    public TemporaryFolder proc = new TemporaryFolder();

    /** The watcher's readings of /proc/stat (user, system, idle), one a read; the last one stays. */
    private static final long[][] SYSTEM = {{1000, 500, 8000}, {1800, 900, 8800}, {2300, 1200, 9000}};
    /** The busy app's readings of its stat (utime, stime), one a read; the last one stays. */
    private static final long[][] BUSY = {{100, 50}, {400, 150}};

    // Counts the watcher's reads of /proc/stat and indexes SYSTEM with them. JUnit makes a new
    // instance per test, so the count starts at zero each time.
    private int systemReads;
    // The same count for /proc/4242/stat, indexing BUSY.
    private int busyReads;

    /**
     * Steps the fake counters as the watcher reads them, on its own thread, so each of its sampling
     * steps sees the next reading whenever it runs (the clock may move on under it).
     */
    private void stepCountersOnWatcherReads(String path) {
        // Only reads on the service process's BackgroundThread advance the counters. Reads from
        // any other thread or process see the files unchanged and cannot use up readings meant for
        // the watcher.
        if (!ProcessRole.isServiceProcess() || !Thread.currentThread().getName().equals("BackgroundThread")) {
            return;
        }
        try {
            if (path.equals("/proc/stat")) {
                // Past the end, Math.min keeps returning the last row. The first two rows differ
                // by (1800-1000) + (900-500) = 1200 busy ticks against 800 idle, which is 60 % of
                // 2000. The next two differ by 500 + 300 + 200 = 1000 ticks in total.
                long[] s = SYSTEM[Math.min(systemReads++, SYSTEM.length - 1)];
                systemCpu(s[0], s[1], s[2]);
            } else if (path.equals("/proc/4242/stat")) {
                // The busy app moves from 100+50 to 400+150, a gain of 300 + 100 = 400 ticks,
                // which is 40 % of the 1000 system ticks in the same interval.
                long[] t = BUSY[Math.min(busyReads++, BUSY.length - 1)];
                process(4242, t[0], t[1]);
            }
        } catch (Exception e) {
            // The hook cannot throw checked exceptions, so write failures are rethrown unchecked
            // and fail the test.
            throw new RuntimeException(e);
        }
    }

    // Paths are relative to the temporary root, so "stat" stands for /proc/stat and "4242/stat"
    // for /proc/4242/stat once ShadowProcFiles.root points there.
    private void write(String path, String text) throws Exception {
        File file = new File(proc.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
    }

    private void systemCpu(long user, long system, long idle) throws Exception {
        // Written in the /proc/stat layout: the cpu label, then user, nice (0), system, idle, and
        // the remaining fields as 0.
        write("stat", "cpu  " + user + " 0 " + system + " " + idle + " 0 0 0 0 0 0\n");
    }

    /** A background process (oom_adj 15) with its user and system CPU time. */
    private void process(int pid, long utime, long stime) throws Exception {
        // Written in the per-process stat layout, where utime and stime are the 14th and 15th
        // fields after the pid, the name in parentheses and the state.
        write(pid + "/stat", pid + " (busy) S 1 1 1 0 -1 0 0 0 0 0 " + utime + " " + stime
                + " 0 0 20 0 1 0 5000 0 0\n");
        write(pid + "/oom_adj", "15\n");
        write(pid + "/oom_score_adj", "1000\n");
    }

    /** The phone's processes: the busy app in the background, and those of the apps named. */
    private static void running(ActivityManager am, String... others) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        // Pid 4242 matches the stat files the hook writes, and the importance marks the process as
        // cached.
        list.add(new ActivityManager.RunningAppProcessInfo("com.example.busy", 4242, new String[] {"com.example.busy"}));
        list.get(0).importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        for (String pkg : others) {
            // Other apps get pids from 100 plus the list's size, so the first one named gets 101.
            list.add(new ActivityManager.RunningAppProcessInfo(pkg, 100 + list.size(), new String[] {pkg}));
        }
        // Replaces the whole list, so calling running(am) with no names drops every other app
        // again.
        shadowOf(am).setProcesses(list);
    }

    /**
     * From the start, the busy app raises the notice, which opens the screen; it lists the app and,
     * when often is given, that app, which has come up by itself after each of three broadcasts
     * that wake apps.
     */
    private AppHost openNotice(String often) throws Exception {
        // Points the shadow at the temporary folder before anything in the app reads /proc.
        ShadowProcFiles.root = proc.getRoot().getAbsolutePath();
        Application app = RuntimeEnvironment.getApplication();
        SpacePhone.install("com.example.busy", "Busy");
        if (often != null) {
            SpacePhone.install(often, "Often");
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        running(am);
        // Offline: the cloud has no limits for it, the watcher's own thresholds apply.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The files hold the first readings before the hook is installed, so a read from a thread
        // the hook skips still finds well-formed content.
        systemCpu(SYSTEM[0][0], SYSTEM[0][1], SYSTEM[0][2]);
        process(4242, BUSY[0][0], BUSY[0][1]);
        ShadowProcFiles.beforeRead = this::stepCountersOnWatcherReads;

        // The app starts its service in the service process, which starts the CPU watcher. Ten
        // minutes on, the phone is busy (60 % of 2000 ticks), so the processes are sampled, and a
        // minute later the app has used 40 % of the 1000 ticks that passed.
        AppHost host = AppHost.start();
        // The app that starts often comes up by itself after each of three broadcasts that wake apps.
        IAutostartService autostart = (IAutostartService) IpcServiceManager.getInstance()
                .getService(IpcServiceManager.autostartServiceName);
        // The loop runs only when often is given, and i doubles as the start count the service
        // should have reached.
        for (int i = 1; often != null && i <= 3; i++) {
            app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            host.idle(1);
            // The app is listed as running right after the broadcast so that the service finds it
            // coming up.
            running(am, often);
            // Waits at most 100 × 100 ms, about 10 s, for the service to record the i-th start of
            // the first frequent app.
            for (int w = 0; w < 100 && (autostart.getFreqApps().isEmpty()
                    || ((FreqStartApp) autostart.getFreqApps().get(0)).totalCount < i); w++) {
                Thread.sleep(100); // the service looks every 5 s after a waking broadcast
            }
            // The app is removed and the test sleeps just past the 5 s interval, so the service
            // sees it absent before the next broadcast.
            running(am);
            Thread.sleep(5500);
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = null;
        // Polls up to 15 times, moving the host on 60 s each time, which is enough to cover the
        // ten-minute and one-minute steps of the watcher.
        for (int i = 0; i < 15 && (notice = shadowOf(nm).getNotification(283)) == null; i++) {
            host.idle(60);
        }
        assertNotNull("the abnormal-CPU notice is shown", notice);
        // The intent saved in the notice's PendingIntent is opened directly through the host
        // instead of sending the PendingIntent.
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(AbnormalDetectionActivity.class.getName(), host.open(opens).getClass().getName());
        // Waits at most 50 rounds of about 100 ms for the "Busy" label to appear in the top
        // screen's views.
        for (int i = 0; i < 50 && AppHost.find(host.top().getWindow().getDecorView(), "Busy") == null; i++) {
            // the screen lists the apps from a thread of its own
            host.idle(1);
            Thread.sleep(100);
        }
        return host;
    }

    @Test
    public void aBusyBackgroundAppRaisesTheAbnormalCpuNotice() throws Exception {
        AppHost host = openNotice(null);
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

        // The screens ask the service process's CPU manager through their proxy.
        IProcessCpuManager manager = (IProcessCpuManager) IpcServiceManager.getInstance()
                .getService(IpcServiceManager.processCpuManagerName);
        List apps = manager.getAbnormalCpuApps();
        assertEquals(1, apps.size());
        assertEquals("com.example.busy", ((AbnormalCpuApp) apps.get(0)).packageName);
        // The 40 is the percentage traced from the BUSY and SYSTEM readings above.
        assertEquals(40, ((AbnormalCpuApp) apps.get(0)).cpuUsage);

        // The hog's button says what it does, and stops the app.
        host.click(app.getString(R.string.abnormal_detection_list_child_btn));
        // Robolectric's ActivityManager shadow records the package last passed to
        // killBackgroundProcesses, so this shows that the button stopped the busy app.
        assertEquals("com.example.busy", shadowOf(am).getBackgroundPackage());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withAnAppThatStartsOftenTheHogsRowOpensAWindowWhoseStopEndsIt() throws Exception {
        ProcessStopTest.appPages();
        AppHost host = openNotice("com.example.often");
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The hog's row opens its window, whose buttons say what they do; Stop ends the app.
        host.click("Busy");
        // The newest window view is the last one in the list, which is the dialog opened by the
        // row.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View window = windows.get(windows.size() - 1);
        String stop = app.getString(R.string.abnormal_detection_list_child_btn);
        AppHost.assertReadable(window, AppHost.find(window, app.getString(R.string.btn_cancel)), AppHost.find(window, stop));
        host.click(stop);
        assertEquals("com.example.busy", shadowOf(am).getBackgroundPackage());
        // The list counts as gone whether the manager returns null or an empty list.
        assertTrue("its process is gone", am.getRunningAppProcesses() == null || am.getRunningAppProcesses().isEmpty());
        // The often app's row: Stop in its window opens its page, where the user disables it; the
        // same screen comes back, says it was stopped and lists it no more.
        Activity screen = host.top();
        host.touch(AppHost.find(screen.getWindow().getDecorView(), "Often"), false);
        host.click(stop);
        ProcessStopTest.disableOnItsPage(host, "com.example.often");
        // The same activity instance is back on top after the app's page, not a new copy.
        assertEquals(screen, host.top());
        assertEquals(app.getString(R.string.abnormal_detection_act_toast_forcestop_success, "Often"),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(host.texts().toString(), host.texts().contains("Often"));
    }
}
