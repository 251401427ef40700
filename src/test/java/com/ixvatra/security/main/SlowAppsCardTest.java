/*
 * Checks the slow-apps card end to end with real host processes. PhoneState's phone gets an extra
 * Miner app whose process, started through GameExitProblemTest.run, keeps real CPU busy, and a
 * second busy JVM runs outside the shadow process list. The app is launched and left so that its
 * background service can sample the CPU over simulated minutes. It is then started again to run
 * the one-tap clean through OneTapCleanTest's helpers. Every spawned process goes into the miner
 * list, so tearDown destroys it whatever the outcome.
 */
package com.ixvatra.security.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alterel.lite.AppHost;
import com.alterel.lite.AppStart;
import com.alterel.ui.game.GameExitProblemTest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A background app that keeps the CPU busy: once the app's service has caught it, the one-tap
 * clean's result page lists it in its slow-apps card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlowAppsCardTest {

    /**
     * Real operating-system processes started by this test, held here so tearDown can end them.
     */
    private final List<Process> miner = new ArrayList<Process>();

    @After
    public void tearDown() {
        for (Process process : miner) {
            process.destroy();
        }
    }

    @Test
    public void theOneTapResultListsTheAppThatHogsTheCpu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneState.fill();
        GameExitProblemTest.install(app, "com.example.miner", "Miner");
        // The miner runs in the background (oom_adj 15) and keeps 30 % of the CPU busy.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<ActivityManager.RunningAppProcessInfo>(am.getRunningAppProcesses());
        procs.add(GameExitProblemTest.run(miner, "com.example.miner", 0.3));
        // The added process is marked cached, so it counts among the background apps.
        procs.get(procs.size() - 1).importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(procs);
        // Another run's hog on the machine, in the background too (niced: on what the machine has spare), is
        // not the phone's: a shell's subshell starts it and ends, so it is no process of this run's.
        miner.add(new ProcessBuilder("sh", "-c", "(echo 1000 >/proc/self/oom_score_adj; nice -n 19 \"$0\" \"$@\" <&3 &) 3<&0; exec cat",
                System.getProperty("java.home") + "/bin/java", "-Xmx16m", "-cp", System.getProperty("java.class.path"),
                GameExitProblemTest.Busy.class.getName(), "0.3").start());
        // Blocks until the first spawned process writes a byte, so the app does not start before
        // that process is running.
        miner.get(0).getInputStream().read(); // once it has its share

        // The app starts once and the user leaves it; its service looks at the CPU every 10 minutes
        // and, the phone being busy, at its apps a minute on: it catches the miner.
        AppHost host = AppHost.start();
        // back is pressed at most three times and stops early once it returns null; the loop body
        // is empty on purpose.
        for (int i = 0; i < 3 && host.back() != null; i++) {
            // the main screen closes
        }
        // Each of the 14 rounds idles the host by 60 and also sleeps 500 ms of real time, so the
        // CPU counters the service reads advance between its timed checks.
        for (int i = 0; i < 14; i++) {
            Thread.sleep(500); // the CPU's counters move on the host's clock
            host.idle(60);
        }

        // The user starts the app again, and once it has scanned taps the circle.
        host.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, "com.alterel.functionactivity.SplashingActivity"));
        ShadowDialog.getLatestDialog().onBackPressed(); // the network question
        host.idle(2);
        NewMainActivity main = (NewMainActivity) host.top();
        OneTapCleanTest.tapTheCircle(host, main);

        AppStart.Host.writePng(main.getWindow().getDecorView(), new File("target/onetap_slow_apps.png"));
        List<String> shown = new ArrayList<String>();
        OneTapCleanTest.texts(main.resultFragment.getView(), shown);
        // The card names the miner, and no busy process of the rest of the machine.
        assertTrue("the slow-apps card reads: " + shown,
                String.join("|", shown).matches(".*\\|Slow apps stopped: 1\\|Miner\\|.*"));
    }
}
