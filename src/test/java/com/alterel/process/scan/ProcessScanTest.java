/*
 * Checks the process scan against a faked phone. runningApps installs two user apps and one system
 * app, and lists one cached process for each. scan() runs ProcessScanFacade with a callback that
 * keeps only the lists delivered with type 1. The test whitelists the chat app before scanning, so
 * of the three processes only the game may come back, checked and with a nonzero memory size. That
 * memory is readable because the game's pid is this JVM's own, the one pid known to have a /proc
 * entry.
 */
package com.alterel.process.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.func.process.ProcessModel;
import com.alterel.settings.WhiteListManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The process scan lists the running apps with their memory, leaving out system and whitelisted ones. */
@RunWith(RobolectricTestRunner.class)
public class ProcessScanTest {

    /** A pid whose /proc entry exists here, so its resident memory can be read. */
    private static final int LIVE_PID = (int) ProcessHandle.current().pid();

    private Application app;

    @Before
    public void runningApps() {
        app = RuntimeEnvironment.getApplication();
        install("com.example.game", 0);
        install("com.example.chat", 0);
        install("com.android.dialer", ApplicationInfo.FLAG_SYSTEM);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the game gets LIVE_PID; the other two are offset by 100000 and 100001 so each pid
        // differs, and since both of those apps must be excluded, their memory is never asserted
        // on.
        shadowOf(am).setProcesses(Arrays.asList(
                process("com.example.game", LIVE_PID),
                process("com.example.chat", LIVE_PID + 100000),
                process("com.android.dialer", LIVE_PID + 100001)));
    }

    @Test
    public void listsRunningUserAppsWithMemoryButNotSystemOrWhitelistedOnes() {
        WhiteListManager.addTaskWhiteListItem("com.example.chat", "Chat");

        List<ProcessModel> listed = scan();

        assertEquals(1, listed.size());
        ProcessModel game = listed.get(0);
        assertEquals("com.example.game", game.getPackageName());
        assertTrue(game.isChecked());
        assertTrue(game.getMemorySize() > 0);
    }

    private List<ProcessModel> scan() {
        final List<ProcessModel> result = new ArrayList<ProcessModel>();
        ProcessScanFacade facade = new ProcessScanFacade();
        ScanConfig config = new ScanConfig();
        config.enableRootKill = true;
        facade.setConfig(config);
        facade.setCallback(new ScanResultListener() {
            @Override
            public void onProcessFound(ProcessModel model) {
            }

            @Override
            public void onProcessesReady(List<ProcessModel> list, int type) {
                // Only type 1 lists are kept; onProcessFound and onFinished do nothing, so the
                // result is exactly what the facade hands over as its type 1 list.
                if (type == 1) {
                    result.addAll(list);
                }
            }

            @Override
            public void onFinished() {
            }
        });
        facade.startScan(app);
        // The list is returned right after startScan with no wait, so the assertions hold only if
        // the facade delivers its type 1 list before startScan returns.
        return result;
    }

    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Flags of 0 make an ordinary user app; FLAG_SYSTEM marks the dialer as the system app the
        // scan must leave out.
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] {pkg});
        // All three processes share IMPORTANCE_CACHED, so they differ to the scan only by package
        // flags and the whitelist.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        return info;
    }
}
