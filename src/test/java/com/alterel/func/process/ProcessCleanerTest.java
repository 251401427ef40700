/*
 * Runs one memory boost end to end under Robolectric. Setup shapes a phone with 4 GB of memory and
 * 1 GB free, plus one cached background process for an installed package. The test then runs the
 * cleaner and checks the model its listener receives and the memory figures afterwards. It also
 * checks that the shadow activity manager was asked to end that package. Setup has to run before
 * the test because the cleaner works from the shadowed activity manager and package manager state
 * it installs.
 */
package com.alterel.func.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.clean.callback.ProcessCleanListener;
import com.alterel.process.scan.ScanConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Boost: ending the checked background apps frees their memory and reports the total. */
@RunWith(RobolectricTestRunner.class)
public class ProcessCleanerTest {

    /**
     * Bytes in a gigabyte, so 4 * GB is 4294967296; the long literal keeps the product from
     * overflowing int.
     */
    private static final long GB = 1024L * 1024L * 1024L;
    /**
     * The pid of the JVM running the test, so the fake process entry names a process that really
     * exists.
     */
    private static final int LIVE_PID = (int) ProcessHandle.current().pid();

    private Application app;
    private ActivityManager am;

    @Before
    public void phoneWithARunningGame() {
        app = RuntimeEnvironment.getApplication();
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4 * GB;
        info.availMem = 1 * GB;
        shadowOf(am).setMemoryInfo(info);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        ActivityManager.RunningAppProcessInfo proc =
                new ActivityManager.RunningAppProcessInfo("com.example.game", LIVE_PID, new String[] {"com.example.game"});
        // Cached importance marks the process as background, which is the kind the boost is
        // expected to end.
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Arrays.asList(proc));
    }

    @Test
    public void endsTheRunningAppAndReportsTheMemoryFreed() throws Exception {
        // A one-element array lets the anonymous listener store the model it receives; it stays
        // null if the callback never runs.
        final ProcessCleanModel[] result = new ProcessCleanModel[1];
        ProcessCleaner cleaner = new ProcessCleaner(ScanConfig.MODE_NONE);
        cleaner.setResultListener(new ProcessCleanListener() {
            @Override
            public void onProcessClean(ProcessCleanModel model) {
                result[0] = model;
            }
        });

        // startClean returns 0 here, and the listener has already been called by then, since
        // result[0] is read straight after.
        assertEquals(0, cleaner.startClean());

        assertNotNull(result[0]);
        assertEquals(ProcessCleanModel.CLEAN_RESULT.SUCCESS, result[0].getResultCode());
        assertEquals(1, result[0].getKillProcessesCount());
        assertTrue(result[0].getReleaseMemory() > 0.5f);
        // Free memory has to have grown past the 1 GB set in the shadow's MemoryInfo.
        assertTrue(ProcessMemoryUtils.getAvailableMemory() > 1 * GB);
        assertEquals(2, ProcessMemoryUtils.getMemoryStatus().getCode());
        // Polls up to 50 × 20 ms = 1 s for the shadow to record a background package, so a kill
        // that lands a little later still counts.
        for (int i = 0; i < 50 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }
}
