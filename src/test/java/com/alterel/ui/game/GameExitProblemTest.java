package com.alterel.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.func.cache.GameDataCache;
import com.alterel.model.GameModel;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.ProcessRole;

import org.junit.After;
import org.junit.Test;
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
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * While a game runs the CPU use of the other apps is sampled; when the game ends, an app that
 * kept the CPU busy in the background is found and the game box opens on that problem.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.alterel.util.Process", "com.alterel.ui.game.GameExitMonitor",
        "com.alterel.ui.game.ProcessCpuInGameWatcher"}, shadows = ShadowProcFiles.class)
public class GameExitProblemTest {

    @After
    public void tearDown() throws Exception {
        Files.deleteIfExists(cloudSwitchFile().toPath());
        CloudConfigManager.getInstance().checkForUpdate();
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        ProcessRole.initProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The kept "switch" file of the cloud configuration. */
    private static File cloudSwitchFile() {
        File dir = new File(RuntimeEnvironment.getApplication().getDir("files", 0), "cloud_config");
        dir.mkdirs();
        return new File(dir, "switch");
    }

    private static void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Keeps every core of this process busy for the given time. */
    private static void burnCpu(long millis) throws InterruptedException {
        final long end = System.nanoTime() + millis * 1000000L;
        List<Thread> threads = new ArrayList<Thread>();
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    double x = 1;
                    while (System.nanoTime() < end) {
                        x = Math.sqrt(x + 1);
                    }
                }
            });
            threads.add(t);
            t.start();
        }
        for (Thread t : threads) {
            t.join();
        }
    }

    @Test
    public void anAppThatEatsTheCpuDuringTheGameIsShownWhenTheGameEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The game monitor lives in the service process.
        ProcessRole.initProcess(app.getPackageName() + ProcessRole.serviceSuffix);
        AppSettings.getInstance(app).setGameBoostEnabled(true);
        // The cloud's share of the CPU above which an app counts as hungry, low enough for a
        // machine that other work keeps busy too.
        Files.write(cloudSwitchFile().toPath(),
                "[switch]\nprocess_in_game_cpu_high=5\n".getBytes(StandardCharsets.US_ASCII));
        CloudConfigManager.getInstance().checkForUpdate();
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        install(app, "com.example.racer", "Racer");
        install(app, "com.example.miner", "Miner");

        // This test's own process stands for the miner: a background app (oom_adj 15) that keeps
        // the CPU busy while the game is played.
        Files.write(Paths.get("/proc/self/oom_score_adj"), "1000".getBytes(StandardCharsets.US_ASCII));
        int pid = (int) ProcessHandle.current().pid();
        ActivityManager.RunningAppProcessInfo miner = new ActivityManager.RunningAppProcessInfo(
                "com.example.miner", pid, new String[] {"com.example.miner"});
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(miner));

        GameModel racer = new GameModel();
        racer.setLabel("com.example.racer");
        racer.setDescription("Racer");
        racer.setChecked(true);
        assertTrue(GameDataCache.getInstance().saveOrUpdate(racer));
        TaskModel game = GameDataCache.getInstance().queryApp("com.example.racer");

        GameExitMonitor monitor = GameExitMonitor.getInstance();
        monitor.onGameStart(true, game);
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        burnCpu(1500);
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

        // The game box opens on the problem page.
        ProcessRole.initProcess(app.getPackageName());
        GameBoxActivity box = Robolectric.buildActivity(GameBoxActivity.class, opened).setup().get();
        assertTrue(box.isThirdPageShown());
    }
}
