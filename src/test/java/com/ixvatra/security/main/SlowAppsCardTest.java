package com.ixvatra.security.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.lite.AppHost;
import com.alterel.lite.AppStart;
import com.alterel.ui.game.GameExitProblemTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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

    private Process miner;

    @After
    public void tearDown() {
        miner.destroy();
    }

    @Test
    public void theOneTapResultListsTheAppThatHogsTheCpu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneState.fill();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.miner";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Miner";
        shadowOf(app.getPackageManager()).installPackage(info);
        // The miner runs in the background (oom_adj 15) and keeps 30 % of the CPU busy.
        miner = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Xmx16m", "-cp",
                System.getProperty("java.class.path"), GameExitProblemTest.Busy.class.getName(), "0.3").start();
        Files.write(Paths.get("/proc/" + miner.pid() + "/oom_score_adj"), "1000".getBytes(StandardCharsets.US_ASCII));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<ActivityManager.RunningAppProcessInfo>(am.getRunningAppProcesses());
        procs.add(new ActivityManager.RunningAppProcessInfo(info.packageName, (int) miner.pid(), new String[] {info.packageName}));
        procs.get(procs.size() - 1).importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(procs);
        miner.getInputStream().read(); // once it has its share

        // The app starts once and the user leaves it; its service looks at the CPU every 10 minutes
        // and, the phone being busy, at its apps a minute on: it catches the miner.
        AppHost host = AppHost.start();
        for (int i = 0; i < 3 && host.back() != null; i++) {
            // the main screen closes
        }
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
        // The card names the miner (another busy process of the machine may be named beside it).
        assertTrue("the slow-apps card reads: " + shown,
                String.join("|", shown).matches(".*\\|[12] slow apps stopped\\|([^|]*\\|)?Miner\\|.*"));
    }
}
