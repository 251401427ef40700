package com.alterel.watcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alterel.process.abnormaldetection.AbnormalDetectionActivity;
import com.alterel.service.PermanentService;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.ui.game.ShadowProcFiles;
import com.ixvatra.security.ProcessRole;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileWriter;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The service process's CPU watcher finds a background app that keeps the CPU busy and raises the
 * abnormal-CPU notice, which opens the abnormal detection screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcFiles.class)
public class CpuWatcherNoticeTest {

    private Process busy;

    /** The busy app: a process spinning on three quarters of the cores, first to go when memory runs out. */
    public static class Spinner {
        public static void main(String[] args) throws Exception {
            try (FileWriter adj = new FileWriter("/proc/self/oom_score_adj")) {
                adj.write("1000");
            }
            for (int i = Integer.parseInt(args[0]); i > 0; i--) {
                Thread t = new Thread(() -> {
                    long n = 0;
                    while (true) {
                        n++;
                    }
                });
                t.setDaemon(true);
                t.start();
            }
            System.out.println("spinning");
            System.in.read();
        }
    }

    @After
    public void stop() {
        if (busy != null) {
            busy.destroyForcibly();
        }
        ProcessRole.initProcess("com.alterel.lite");
    }

    @Test
    public void aBusyBackgroundAppRaisesTheAbnormalCpuNotice() throws Exception {
        String java = ProcessHandle.current().info().command().get();
        busy = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Spinner.class.getName(),
                String.valueOf(Math.max(1, Runtime.getRuntime().availableProcessors() * 3 / 4)))
                .redirectErrorStream(true).start();
        assertEquals('s', busy.getInputStream().read());

        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.busy";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.busy";
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(
                "com.example.busy", (int) busy.pid(), new String[] {"com.example.busy"});
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Arrays.asList(proc));
        // Offline: the cloud has no limits for it, the watcher's own thresholds apply.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // The service process starts with its service, which starts the CPU watcher.
        ProcessRole.initProcess("com.alterel.lite" + ProcessRole.serviceSuffix);
        // One JVM holds every process here: the service process has its own manager, not the UI's proxies.
        ReflectionHelpers.setStaticField(IpcServiceManager.class, "instance", null);
        Robolectric.buildService(PermanentService.class).create();
        Looper watcherLooper = BackgroundThread.getInstance().getLooper();
        shadowOf(watcherLooper).idle();
        // The first check comes ten minutes later, the process sampling a minute after that.
        Thread.sleep(1000);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        shadowOf(watcherLooper).idle();
        Thread.sleep(1500);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        shadowOf(watcherLooper).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = null;
        for (int i = 0; i < 100 && (notice = shadowOf(nm).getNotification(283)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("the abnormal-CPU notice is shown", notice);
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(AbnormalDetectionActivity.class.getName(), opens.getComponent().getClassName());

        ProcessCPUWatcher watcher = (ProcessCPUWatcher) IpcServiceManager.getInstance()
                .getService(IpcServiceManager.processCpuManagerName);
        List apps = watcher.getAbnormalCpuApps();
        assertEquals(1, apps.size());
        assertEquals("com.example.busy", ((AbnormalCpuApp) apps.get(0)).packageName);
    }
}

