package com.alterel.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A game started from the game box and played for two minutes: when it is left, the service's
 * exit check finds the background app that kept the CPU busy during the game and opens the game
 * box on it. The app reads /proc from a folder the test fills, so the CPU times are the test's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowProcFiles.class, ShadowProcFiles.ShadowProcStatReader.class,
        ShadowProcFiles.ShadowProcessPriority.class})
public class GameExitProblemTest {

    @Rule
    public TemporaryFolder proc = new TemporaryFolder();

    private HttpServer catalog;

    @After
    public void tearDown() {
        System.clearProperty("alterel.catalog.server");
        catalog.stop(0);
    }

    private static void install(Application app, String pkg, String label) {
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

    private void write(String path, String text) throws Exception {
        File file = new File(proc.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
    }

    /** The whole machine's CPU counters (user, nice, system, idle, iowait, irq, softirq). */
    private void systemCpu(long user, long system, long idle) throws Exception {
        write("stat", "cpu  " + user + " 0 " + system + " " + idle + " 0 0 0 0 0 0\n");
    }

    /** A process with its user and system CPU time, its oom_adj and its name. */
    private void process(int pid, String name, long utime, long stime, int oomAdj) throws Exception {
        write(pid + "/stat", pid + " (" + name + ") S 1 1 1 0 -1 0 0 0 0 0 " + utime + " " + stime
                + " 0 0 20 0 1 0 5000 0 0\n");
        write(pid + "/cmdline", name + "\0");
        write(pid + "/oom_adj", oomAdj + "\n");
    }

    /** The task in front, as the phone's task list tells it. */
    private static void inFront(ActivityManager am, String pkg) throws InterruptedException {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".MainActivity");
        task.baseActivity = task.topActivity;
        task.numRunning = 1;
        shadowOf(am).setTasks(Arrays.asList(task));
        // the service looks at the task list once a second
        Thread.sleep(1500);
    }

    @Test
    public void anAppThatEatsTheCpuDuringAGameFromTheBoxIsShownWhenTheGameEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowProcFiles.root = proc.getRoot().getAbsolutePath();
        // The catalog knows the racer as a game.
        catalog = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        catalog.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "{\"num\":1,\"items\":[{\"pkg_name\":\"com.example.racer\",\"category\":\"game_racing\",\"priority\":20480}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        catalog.start();
        System.setProperty("alterel.catalog.server", "http://127.0.0.1:" + catalog.getAddress().getPort());
        AppSettings.getInstance(app).setGameBoostEnabled(true);
        install(app, "com.example.racer", "Racer");
        install(app, "com.example.miner", "Miner");
        install(app, "com.example.quiet", "Quiet");
        // Two background apps (oom_adj 15): the miner keeps the CPU busy during the game, the
        // quiet one hardly uses it. Their pids are above Linux's limit, so the phone's memory
        // stand-in finds no host process under them: they hold no memory to free.
        systemCpu(1000, 500, 8000);
        process(4194342, "com.example.miner", 100, 50, 15);
        process(4194343, "com.example.quiet", 10, 10, 15);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.miner", 4194342, new String[] {"com.example.miner"}),
                new ActivityManager.RunningAppProcessInfo("com.example.quiet", 4194343, new String[] {"com.example.quiet"})));

        AppHost host = AppHost.start();
        // The user opens the game box from its home screen shortcut and taps the racer.
        Activity box = host.open(IntentFactory.createGameBoxIntent(app));
        inFront(am, app.getPackageName());
        GameBoxDragGridView grid = ((GameBoxActivity) box).contentFragment.dragGridView;
        for (int i = 0; i < 100 && (grid == null || grid.getChildCount() < 2); i++) {
            Thread.sleep(50);
            host.idle(0);
            grid = ((GameBoxActivity) box).contentFragment.dragGridView;
        }
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.idle(1);
        inFront(am, "com.example.racer");
        host.idle(1);

        // Two minutes of play: 1000 ticks of CPU time, 400 of them the miner's (40 %), 20 the
        // quiet app's (2 %).
        systemCpu(1600, 600, 8300);
        process(4194342, "com.example.miner", 450, 100, 15);
        process(4194343, "com.example.quiet", 25, 15, 15);
        host.idle(120);
        // The player quits the game (its task no longer runs) and is back in the box.
        ActivityManager.RecentTaskInfo ended = new ActivityManager.RecentTaskInfo();
        ended.id = -1;
        ended.baseIntent = app.getPackageManager().getLaunchIntentForPackage("com.example.racer");
        shadowOf(am).setRecentTasks(Arrays.asList(ended));
        inFront(am, app.getPackageName());
        host.idle(3);

        // The game box is opened again on the exit check's findings.
        assertTrue(host.top() instanceof GameBoxActivity);
        Intent opened = host.top().getIntent();
        assertTrue(opened.getBooleanExtra("game_box_exit_game", false));
        assertEquals(1, opened.getIntExtra("problem_type", 0));
        opened.setExtrasClassLoader(ExitGameProblemModel.class.getClassLoader());
        ExitGameProblemModel problem = opened.getParcelableExtra("problem_model");
        assertEquals("com.example.racer", problem.getPackageName());
        List<String> hungry = new ArrayList<String>();
        for (Object hog : problem.getHighCpuApps()) {
            hungry.add(((ProcessCpuInGameWatcher.HighCpuApp) hog).getPackageName());
        }
        assertTrue(hungry.toString(), hungry.contains("com.example.miner"));
        assertFalse(hungry.toString(), hungry.contains("com.example.quiet"));
    }
}
