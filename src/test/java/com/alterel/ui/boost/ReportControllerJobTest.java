/*
 * Serves "dpr_con" from a temporary directory at controller/controller.php and points the update
 * config's server_url at that server. It then marks network access as agreed and launches the
 * splash screen. It waits until the private data config holds a "-", expects it to end in "-0",
 * and expects the analytics log to stay empty. The server lives in a field so the teardown can
 * stop it even when an assertion fails.
 */
package com.alterel.ui.boost;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alterel.functionactivity.SplashingActivity;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.update.UpdateServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Usage reports of a user who allowed the network: the update server's "dpr_con" answer to the
 * private data controller turns them off. (Apart from UsageReportJobTest, which starts the app
 * through AppHost and so is the only test of its class.)
 */
@RunWith(RobolectricTestRunner.class)
public class ReportControllerJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private UpdateServer server;

    @After
    public void tearDown() {
        // The null check covers a test that failed before the server was assigned.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Each pass advances the main looper's clock by 100 ms and sleeps 10 ms of real time, so
     * posted work and real background threads both move forward.
     */
    private static void run(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void theServersAnswerTurnsPrivateDataReportsOff() throws Exception {
        File served = Files.createTempDirectory("update_server").toFile();
        new File(served, "controller").mkdirs();
        Files.write(new File(served, "controller/controller.php").toPath(), "dpr_con".getBytes());
        server = new UpdateServer(served);
        server.start();
        // commit rather than apply writes the URL synchronously, before the splash screen can read
        // it.
        context.getSharedPreferences("update_cfg", 0).edit().putString("server_url", server.getUrl()).commit();
        AppSettings.getInstance(context).setAccessNetAgreed(true);

        Robolectric.buildActivity(SplashingActivity.class).setup();
        // Up to 100 passes until the config gains its "-" separator.
        for (int i = 0; i < 100 && !AppSettings.getInstance(context).getPrivateDataConfig().contains("-"); i++) {
            run(1);
        }
        assertTrue(AppSettings.getInstance(context).getPrivateDataConfig().endsWith("-0"));
        // Ten more passes give any report that was still queued time to reach the log before it is
        // checked.
        run(10);
        // A log that is absent or empty both count as nothing reported.
        assertFalse(KInfocReporter.getLogFile().exists() && KInfocReporter.getLogFile().length() > 0);
    }
}
