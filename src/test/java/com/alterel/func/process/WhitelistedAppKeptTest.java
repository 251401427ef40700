/*
 * Installs two packages, each with a cached process entry, and puts one of them on the task
 * whitelist. A boost then has to end exactly one process, the one not on the whitelist. The
 * whitelist entry is added before startClean so the cleaner sees it while picking what to end. The
 * result is read both from the listener's model and from the cleaner's killedProcesses list, and
 * the two must agree.
 */
package com.alterel.func.process;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.clean.callback.ProcessCleanListener;
import com.alterel.process.scan.ScanConfig;
import com.alterel.settings.WhiteListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** An app the user put on the process whitelist keeps running through a boost that ends the others. */
@RunWith(RobolectricTestRunner.class)
public class WhitelistedAppKeptTest {

    /**
     * Both entries reuse the test JVM's pid so that each points at a live process.
     */
    private static final int LIVE_PID = (int) ProcessHandle.current().pid();

    @Test
    public void boostEndsTheOtherAppButNotTheWhitelistedOne() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo[] procs = new ActivityManager.RunningAppProcessInfo[2];
        String[] pkgs = {"com.example.game", "com.example.chat"};
        for (int i = 0; i < 2; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkgs[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkgs[i];
            shadowOf(app.getPackageManager()).installPackage(info);
            // Each process name equals its package, and the same package is listed in the
            // process's package array.
            procs[i] = new ActivityManager.RunningAppProcessInfo(pkgs[i], LIVE_PID, new String[] {pkgs[i]});
            procs[i].importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        }
        shadowOf(am).setProcesses(Arrays.asList(procs));
        // The whitelist entry carries the package and a label.
        WhiteListManager.addTaskWhiteListItem("com.example.chat", "Chat");

        final ProcessCleanModel[] result = new ProcessCleanModel[1];
        ProcessCleaner cleaner = new ProcessCleaner(ScanConfig.MODE_NONE);
        cleaner.setResultListener(new ProcessCleanListener() {
            @Override
            public void onProcessClean(ProcessCleanModel model) {
                result[0] = model;
            }
        });
        cleaner.startClean();

        // There is no null check: the listener must already have run when startClean returns, or
        // this throws NullPointerException.
        assertEquals(1, result[0].getKillProcessesCount());
        assertEquals(1, cleaner.killedProcesses.size());
        // killedProcesses is read without a type, hence the cast to ProcessModel before asking its
        // package.
        assertEquals("com.example.game", ((ProcessModel) cleaner.killedProcesses.get(0)).getPackageName());
    }
}
