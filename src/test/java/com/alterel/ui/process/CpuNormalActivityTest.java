package com.alterel.ui.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.alterel.lite.AppHost;
import com.alterel.lite.AppStart;
import com.alterel.lite.R;
import com.alterel.ui.game.ShadowProcFiles;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the app's start, Boost and its CPU row: the CPU screen lists the background app that the
 * service process's CPU watcher found using the CPU, with its share. /proc is a folder the test
 * fills and steps on as the watcher's minutes pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowProcFiles.class, ShadowProcFiles.ShadowProcStatReader.class,
        ShadowProcFiles.ShadowProcessPriority.class})
public class CpuNormalActivityTest {
    @Rule
    public TemporaryFolder proc = new TemporaryFolder();

    private void write(String path, String text) throws Exception {
        File file = new File(proc.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
    }

    /** The phone's CPU times (user, system, idle) and the app's (utime, stime), in ticks. */
    private void ticks(long user, long system, long idle, long utime, long stime) throws Exception {
        write("stat", "cpu  " + user + " 0 " + system + " " + idle + " 0 0 0 0 0 0\n");
        write("4242/stat", "4242 (warm) S 1 1 1 0 -1 0 0 0 0 0 " + utime + " " + stime
                + " 0 0 20 0 1 0 5000 0 0\n");
        write("4242/oom_adj", "15\n");
        write("4242/oom_score_adj", "1000\n");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsTheAppThatUsesTheCpuWithItsShare() throws Exception {
        ShadowProcFiles.root = proc.getRoot().getAbsolutePath();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.warm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.warm";
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager.RunningAppProcessInfo warm = new ActivityManager.RunningAppProcessInfo(
                "com.example.warm", 4242, new String[] {"com.example.warm"});
        warm.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(warm));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // The watcher takes its first reading as the service process starts; ten minutes on the
        // phone is busy (60 % of 2000 ticks) and a minute later the app used 15 % of 1000 ticks.
        ticks(1000, 500, 8000, 100, 50);
        AppHost host = AppHost.start();
        ticks(1800, 900, 8800, 100, 50);
        host.idle(605);
        ticks(2300, 1200, 9000, 200, 100);
        host.idle(60);

        // The main screen's storage dialog shows and takes the tap on the Boost row; the user closes it.
        try {
            host.click(R.id.to_process);
            fail("the tap went through the storage dialog");
        } catch (AssertionError refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("under its shown dialog"));
        }
        host.click("Cancel");
        host.click(R.id.to_process);
        CpuNormalActivity cpu = (CpuNormalActivity) host.click(app.getString(R.string.boost_cpu_item_title));
        for (int i = 0; i < 10 && cpu.processes == null; i++) {
            host.idle(1);
        }
        assertEquals(1, cpu.processes.size());
        CpuProcessItem item = (CpuProcessItem) cpu.processes.get(0);
        assertEquals("com.example.warm", item.pkgName);
        assertEquals(15, item.cpuPercent);
        host.idle(5);
        assertTrue(host.texts().contains("com.example.warm"));
        // The row tells how far above normal the app is (its rank); without a temperature the
        // header shows no size.
        assertTrue(host.texts().contains(cpu.getString(R.string.cpu_normal_item_detail_abnormal_desc, item.rank + "%")));
        assertFalse(cpu.findViewById(R.id.cpu_normal_top_temperature).isShown());
        // The screen's title reads (target/cpu_normal.png); a finger on the row opens its window, whose Close reads.
        AppStart.Host.writePng(cpu.getWindow().getDecorView(), new File("target/cpu_normal.png"));
        View title = AppHost.find(cpu.getWindow().getDecorView(), app.getString(R.string.cpu_cooldown_title));
        AppHost.assertReadable(cpu.getWindow().getDecorView(), title);
        host.touch(((ListView) cpu.findViewById(R.id.cpu_normal_lv)).getChildAt(0), false);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View window = windows.get(windows.size() - 1);
        AppHost.assertReadable(window, AppHost.find(window, app.getString(R.string.cpu_normal_detail_close_btn)));
    }
}
