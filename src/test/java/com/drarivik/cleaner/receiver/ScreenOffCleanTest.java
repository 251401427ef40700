/*
 * Checks the screen-off auto-kill from the app's own start. Two installed packages are presented
 * as cached processes, and one of them is whitelisted. Auto-kill is then turned on through the
 * process settings screen, and the screen-off broadcast is sent. The test polls in real time for
 * the shadow activity manager's record of a killed background package, then for the stored clean
 * count, because the kill and its bookkeeping run on threads outside the main looper.
 */
package com.drarivik.cleaner.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.WhiteListManager;
import com.alterel.ui.process.ProcessManagerSettingsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the app's start, with auto-kill turned on in the process settings, the service process ends
 * the background apps half a minute after the screen goes off, but for the whitelisted one.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenOffCleanTest {

    @Test
    public void autoKillEndsABackgroundAppWhenTheScreenGoesOffAndKeepsTheWhitelistedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        String[] pkgs = {"com.example.game", "com.example.chat"};
        ActivityManager.RunningAppProcessInfo[] procs = new ActivityManager.RunningAppProcessInfo[2];
        for (int i = 0; i < 2; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkgs[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkgs[i];
            shadowOf(app.getPackageManager()).installPackage(info);
            // Every fake process carries the test's own pid; only its name and package list tell
            // the two apps apart.
            procs[i] = new ActivityManager.RunningAppProcessInfo(pkgs[i], (int) ProcessHandle.current().pid(), new String[] {pkgs[i]});
            // IMPORTANCE_CACHED marks both as background processes, the kind auto-kill may end.
            procs[i].importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        }
        shadowOf(am).setProcesses(Arrays.asList(procs));
        WhiteListManager.addTaskWhiteListItem("com.example.chat", "Chat");

        AppHost host = AppHost.start();
        host.open(new Intent(app, ProcessManagerSettingsActivity.class));
        // The click toggles the setting, so it is made only when the setting is off; clicking
        // while it is on would turn auto-kill off.
        if (!AppSettings.getInstance(app).isAutoKillEnabled()) {
            host.click(R.id.task_auto_kill);
        }
        host.back();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // At most 80 rounds, each idling the host once and sleeping 500 ms, give about 40 seconds
        // of real time, more than the half-minute wait after screen-off.
        for (int i = 0; i < 80 && shadowOf(am).getBackgroundPackage() == null; i++) {
            host.idle(1);
            Thread.sleep(500);
        }
        // The shadow activity manager keeps the package passed to its last background kill. The
        // game is ended and the whitelisted chat app is not.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        for (int i = 0; i < 20 && AppSettings.getInstance(app).getInt("last_clean_count", 0) == 0; i++) {
            host.idle(1); // the clean's thread records it when its kills end
            Thread.sleep(500);
        }
        // One process ended, so the recorded count is 1, not 2.
        assertEquals(1, AppSettings.getInstance(app).getInt("last_clean_count", 0));
    }
}
