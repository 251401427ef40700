package com.alterel.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.func.cache.GameDataCache;
import com.alterel.model.GameModel;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.ProcessRole;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * While a game runs the CPU use of the other apps is sampled; when the game ends, an app that
 * kept the CPU busy in the background is found and the game box opens on that problem. The app
 * reads /proc from a folder the test fills, so the CPU times are the test's, not the machine's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.alterel.util.Process", "com.alterel.util.ProcStatReader",
        "com.alterel.util.CpuStatReader", "com.alterel.func.process.ProcessPriority",
        "com.alterel.ui.game.GameExitMonitor", "com.alterel.ui.game.ProcessCpuInGameWatcher"},
        shadows = {ShadowProcFiles.class, ShadowProcFiles.ShadowProcStatReader.class,
                ShadowProcFiles.ShadowProcessPriority.class})
public class GameExitProblemTest {

    @Rule
    public TemporaryFolder proc = new TemporaryFolder();

    @After
    public void tearDown() {
        ProcessRole.initProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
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

    @Test
    public void anAppThatEatsTheCpuDuringTheGameIsShownWhenTheGameEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowProcFiles.root = proc.getRoot().getAbsolutePath();
        // The game monitor lives in the service process.
        ProcessRole.initProcess(app.getPackageName() + ProcessRole.serviceSuffix);
        AppSettings.getInstance(app).setGameBoostEnabled(true);
        install(app, "com.example.racer", "Racer");
        install(app, "com.example.miner", "Miner");
        install(app, "com.example.quiet", "Quiet");

        // Two background apps (oom_adj 15): the miner keeps the CPU busy during the game, the
        // quiet one hardly uses it.
        systemCpu(1000, 500, 8000);
        process(4242, "com.example.miner", 100, 50, 15);
        process(4343, "com.example.quiet", 10, 10, 15);
        ActivityManager.RunningAppProcessInfo miner = new ActivityManager.RunningAppProcessInfo(
                "com.example.miner", 4242, new String[] {"com.example.miner"});
        ActivityManager.RunningAppProcessInfo quiet = new ActivityManager.RunningAppProcessInfo(
                "com.example.quiet", 4343, new String[] {"com.example.quiet"});
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(miner, quiet));

        GameModel racer = new GameModel();
        racer.setLabel("com.example.racer");
        racer.setDescription("Racer");
        racer.setChecked(true);
        assertTrue(GameDataCache.getInstance().saveOrUpdate(racer));
        TaskModel game = GameDataCache.getInstance().queryApp("com.example.racer");

        GameExitMonitor monitor = GameExitMonitor.getInstance();
        monitor.onGameStart(true, game);
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        // Two minutes of play: 1000 ticks of CPU time, 400 of them the miner's (40 %), 20 the
        // quiet app's (2 %).
        systemCpu(1600, 600, 8300);
        process(4242, "com.example.miner", 450, 100, 15);
        process(4343, "com.example.quiet", 25, 15, 15);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        monitor.onGameEnd(game);
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        ShadowLooper.idleMainLooper();

        Intent opened = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null;
                next = shadowOf(app).getNextStartedActivity()) {
            if (GameBoxActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        assertNotNull(opened);
        assertTrue(opened.getBooleanExtra("game_box_exit_game", false));
        assertEquals(2, opened.getIntExtra("problem_type", 0));
        opened.setExtrasClassLoader(ExitGameProblemModel.class.getClassLoader());
        ExitGameProblemModel problem = opened.getParcelableExtra("problem_model");
        assertEquals("com.example.racer", problem.getPackageName());
        List<String> hungry = new ArrayList<String>();
        for (Object app1 : problem.getHighCpuApps()) {
            hungry.add(((ProcessCpuInGameWatcher.HighCpuApp) app1).getPackageName());
        }
        assertTrue(hungry.toString(), hungry.contains("com.example.miner"));
        assertFalse(hungry.toString(), hungry.contains("com.example.quiet"));

        // The game box opens on the problem page.
        ProcessRole.initProcess(app.getPackageName());
        GameBoxActivity box = Robolectric.buildActivity(GameBoxActivity.class, opened).setup().get();
        assertTrue(box.isThirdPageShown());
    }
}
