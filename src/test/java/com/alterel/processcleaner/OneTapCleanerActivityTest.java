/*
 * Runs OneTapCleanerActivity once against a faked ActivityManager with 4096 MB of memory, 1024 MB
 * of it free, and one cached background process for an installed game. After setup, the main
 * looper is idled for four seconds so the count-down, the clean and the count-up all reach their
 * end state. The test then checks the starting percentage, that the clean succeeded and ended
 * exactly one process, and that the game was the package passed to the shadow. It also checks that
 * the screen shows the post-clean percentage and a freed size in MB.
 */
package com.alterel.processcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.alterel.func.process.ProcessCleanModel;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.lite.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One-tap clean from the home-screen shortcut: shows the used memory, cleans, shows the result. */
@RunWith(RobolectricTestRunner.class)
public class OneTapCleanerActivityTest {

    private static final long MB = 1024L * 1024L;

    @Test
    public void showsUsedMemoryEndsTheBackgroundAppThenShowsTheResult() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Used memory is (4096 - 1024) / 4096 = 75%, the value activity.totalMemory must hold.
        info.totalMem = 4096 * MB;
        info.availMem = 1024 * MB;
        shadowOf(am).setMemoryInfo(info);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", (int) ProcessHandle.current().pid(), new String[] {"com.example.game"});
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Arrays.asList(proc));

        OneTapCleanerActivity activity = Robolectric.buildActivity(OneTapCleanerActivity.class).setup().get();
        // background threads' SystemClock.sleep moves Robolectric's clock too: wait for the end state
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(75, activity.totalMemory);
        assertEquals(ProcessCleanModel.CLEAN_RESULT.SUCCESS, activity.cleanModel.getResultCode());
        assertEquals(1, activity.cleanModel.getKillProcessesCount());
        // Robolectric's shadow records the package last passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // the used memory counts down, then up to what is used after the clean
        int after = ProcessMemoryUtils.getUsedMemoryPercent();
        assertTrue(after + "%", after < 75);
        assertEquals(after + "%", ((TextView) activity.findViewById(R.id.onetap_usedmem_tv)).getText().toString());
        String result = ((TextView) activity.findViewById(R.id.onetap_clean_text)).getText().toString();
        // Any text containing digits followed by MB passes, since the amount freed is not fixed.
        assertTrue(result, result.matches(".*\\d+MB.*"));
    }
}
