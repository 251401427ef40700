package com.alterel.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.common.IntentFactory;
import com.alterel.lite.AppHost;
import com.alterel.prefs.AppSettings;
import com.alterel.util.CatalogServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * A game started from the game box and played for two minutes: when it is left, the service's
 * exit check finds the background app that kept the CPU busy during the game and opens the game
 * box on it. The phone's apps are processes that the test starts on the host, whose /proc gives
 * their CPU times and priority.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExitProblemTest {

    private CatalogServer catalog;

    private final List<Process> processes = new ArrayList<Process>();

    @After
    public void tearDown() {
        System.clearProperty("alterel.catalog.server");
        catalog.stop();
        for (Process process : processes) {
            process.destroy();
        }
    }

    /**
     * An app's process: keeps the given share of the machine's CPU (all its cores, as /proc/stat
     * counts them) busy, a slice every 100 ms, until its input closes (the test that started it
     * has ended). Where other processes take part of it (a busy machine), it keeps more threads
     * busy, each half second, until it has its share again.
     */
    public static class Busy {
        static volatile double cores;

        public static void main(String[] args) throws Exception {
            double share = Double.parseDouble(args[0]);
            int cpus = Runtime.getRuntime().availableProcessors();
            new Thread(() -> {
                try {
                    System.in.read();
                } catch (IOException e) {
                    // closed
                }
                System.exit(0);
            }).start();
            cores = share * cpus;
            long[] last = ticks();
            boolean said = false;
            for (int started = 0, round = 0;; round++) {
                for (; started < Math.ceil(cores); started++) {
                    int index = started;
                    Thread thread = new Thread(() -> {
                        for (;;) {
                            double now = cores;
                            long slice = index < Math.ceil(now) ? Math.round(100 * now / Math.ceil(now)) : 0;
                            for (long end = System.nanoTime() + slice * 1000000; System.nanoTime() < end;) {
                                // busy
                            }
                            LockSupport.parkNanos((100 - slice) * 1000000);
                        }
                    });
                    thread.setDaemon(true);
                    thread.start();
                }
                Thread.sleep(500);
                long[] now = ticks();
                double had = (double) (now[0] - last[0]) / Math.max(1, now[1] - last[1]);
                last = now;
                if (!said && (had >= share * 0.9 || round == 20)) {
                    System.out.println("busy"); // it has its share now (a test may wait for this line)
                    said = true;
                }
                cores = Math.max(share * cpus, Math.min(16 * cpus, cores * share / Math.max(had, share / 8)));
            }
        }

        /** This process's CPU time (utime + stime) and the machine's (the seven counters of /proc/stat), in ticks. */
        private static long[] ticks() throws IOException {
            String[] own = new String(Files.readAllBytes(Paths.get("/proc/self/stat")), StandardCharsets.US_ASCII)
                    .replaceFirst(".*\\) ", "").split(" ");
            String[] all = Files.readAllLines(Paths.get("/proc/stat")).get(0).trim().split("\\s+");
            long total = 0;
            for (int i = 1; i <= 7; i++) {
                total += Long.parseLong(all[i]);
            }
            return new long[] {Long.parseLong(own[11]) + Long.parseLong(own[12]), total};
        }
    }

    /**
     * The app's process on the host, in the background (oom_adj 15), using the given share of the CPU;
     * kept in processes, to end with the test.
     */
    public static ActivityManager.RunningAppProcessInfo run(List<Process> processes, String pkg, double share) throws Exception {
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Xmx16m", "-cp",
                System.getProperty("java.class.path"), Busy.class.getName(), String.valueOf(share)).start();
        processes.add(process);
        Files.write(Paths.get("/proc/" + process.pid() + "/oom_score_adj"), "1000".getBytes(StandardCharsets.US_ASCII));
        return new ActivityManager.RunningAppProcessInfo(pkg, (int) process.pid(), new String[] {pkg});
    }

    public static void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
        info.applicationInfo.dataDir = "/data/data/" + pkg;
        info.lastUpdateTime = 1;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void anAppThatEatsTheCpuDuringAGameFromTheBoxIsShownWhenTheGameEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The catalog knows the racer as a game.
        catalog = new CatalogServer();
        catalog.putCategory("com.example.racer", "game_racing", -1, 20480);
        catalog.start();
        System.setProperty("alterel.catalog.server", catalog.getUrl());
        AppSettings.getInstance(app).setGameBoostEnabled(true);
        install(app, "com.example.racer", "Racer");
        install(app, "com.example.miner", "Miner");
        install(app, "com.example.quiet", "Quiet");

        AppHost host = AppHost.start();
        // Two background apps: the miner keeps 30 % of the CPU busy (beside whatever else the
        // machine runs), the quiet one 8 % of it.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(run(processes, "com.example.miner", 0.3), run(processes, "com.example.quiet", 0.08)));
        processes.get(0).getInputStream().read(); // the miner has its share before the game starts
        // The user opens the game box from its home screen shortcut and taps the racer.
        Activity box = host.open(IntentFactory.createGameBoxIntent(app));
        GameBoxDragGridView grid = ((GameBoxActivity) box).contentFragment.dragGridView;
        for (int i = 0; i < 100 && (grid == null || grid.getChildCount() < 2); i++) {
            Thread.sleep(50);
            host.idle(0);
            grid = ((GameBoxActivity) box).contentFragment.dragGridView;
        }
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.idle(1);
        Thread.sleep(1500); // the service looks at the phone's task list once a second
        host.idle(1);

        // Two minutes of play.
        host.idle(120);
        // The player quits the game with back and is back in the box.
        host.back();
        Thread.sleep(1500);
        host.idle(3);

        // The game box (singleTask) is brought to the front again on the exit check's findings:
        // the same screen, which takes them in its onNewIntent.
        assertSame(box, host.top());
        assertTrue(ReflectionHelpers.<Boolean>getField(box, "exitGameMode"));
        assertEquals(1, ((GameBoxActivity) box).problemType);
        ExitGameProblemModel problem = ReflectionHelpers.getField(box, "problemModel");
        assertEquals("com.example.racer", problem.getPackageName());
        List<String> hungry = new ArrayList<String>();
        for (Object hog : problem.getHighCpuApps()) {
            hungry.add(((ProcessCpuInGameWatcher.HighCpuApp) hog).getPackageName());
            // its share of the whole CPU: above the check's 20 %, and at most all of it
            int percent = ((ProcessCpuInGameWatcher.HighCpuApp) hog).getCpuPercent();
            assertTrue(percent + "%", percent > 20 && percent <= 100);
        }
        assertTrue(hungry.toString(), hungry.contains("com.example.miner"));
        assertFalse(hungry.toString(), hungry.contains("com.example.quiet"));
        // The autostart fix goes on when the autostart scan ends just as the fix looks whether it
        // has: the scan sets loaded and notifies (AutoStartScanCallback) while the fix waits for
        // the lock.
        AutoStartProblem autostart = new AutoStartProblem(box);
        Thread fix = new Thread(new GameAutoStartReportTask(autostart));
        fix.setDaemon(true);
        synchronized (autostart.lock) {
            fix.start();
            while (fix.getState() != Thread.State.BLOCKED) {
                Thread.sleep(10);
            }
            autostart.loaded = true;
            autostart.lock.notify();
        }
        fix.join(2000);
        assertFalse(fix.isAlive());
        // The icons go on to the next page when the batch and its animation end just as the
        // filling looks whether they have: both flags are set and notified while it waits for the lock.
        AutoStartProblem icons = new AutoStartProblem(box);
        icons.totalCount = icons.currentIndex = 1;
        Thread fill = new Thread(new GridFillTask(icons));
        fill.setDaemon(true);
        synchronized (icons.lock) {
            fill.start();
            while (fill.getState() != Thread.State.BLOCKED) {
                Thread.sleep(10);
            }
            icons.batchDone = icons.animationDone = true;
            icons.lock.notifyAll();
        }
        fill.join(2000);
        assertFalse(fill.isAlive());
    }
}
