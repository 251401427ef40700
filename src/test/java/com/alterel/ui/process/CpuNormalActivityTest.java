/*
 * Drives the app from its start to the CPU screen, with /proc faked in a temporary folder through
 * `ShadowProcFiles`. `ticks` writes the machine's stat line and two apps' stat, oom_adj and
 * oom_score_adj files. The test rewrites them between idles, so each watcher reading sees known
 * deltas. It then checks the listed apps and their share, the rows' readability, the detail window
 * and the result cards after cool down, saving screenshots under target/.
 */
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
import android.widget.ImageView;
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
    // A fresh folder per test, deleted afterwards; it becomes `ShadowProcFiles.root`.
    @Rule
    public TemporaryFolder proc = new TemporaryFolder();

    // Paths are relative to the fake /proc, e.g. "4242/stat"; missing parents are created.
    private void write(String path, String text) throws Exception {
        File file = new File(proc.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
    }

    /** The phone's CPU times (user, system, idle) and each app's (utime, stime), in ticks. */
    private void ticks(long user, long system, long idle, long utime, long stime) throws Exception {
        // Columns are user, nice, system, idle and six zeros, so `system` is the third number.
        write("stat", "cpu  " + user + " 0 " + system + " " + idle + " 0 0 0 0 0 0\n");
        for (int pid : new int[] {4242, 4343}) {
            // utime and stime land at fields 14 and 15 of the stat line; both apps always get the
            // same times.
            write(pid + "/stat", pid + " (app" + pid + ") S 1 1 1 0 -1 0 0 0 0 0 " + utime + " " + stime
                    + " 0 0 20 0 1 0 5000 0 0\n");
            // Both values mark the apps as background.
            write(pid + "/oom_adj", "15\n");
            write(pid + "/oom_score_adj", "1000\n");
        }
    }

    private static ActivityManager.RunningAppProcessInfo install(Application app, String pkg, int pid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] {pkg});
        // Cached importance also marks the app as background to the activity manager.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        return process;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsTheAppThatUsesTheCpuWithItsShare() throws Exception {
        // Set before `AppHost` starts, so even the watcher's first reading comes from the folder.
        ShadowProcFiles.root = proc.getRoot().getAbsolutePath();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                install(app, "com.example.warm", 4242), install(app, "com.example.hot", 4343)));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // The watcher takes its first reading as the service process starts; ten minutes on the
        // phone is busy (60 % of 2000 ticks) and a minute later each app used 15 % of 1000 ticks.
        ticks(1000, 500, 8000, 100, 50);
        AppHost host = AppHost.start();
        // From the first reading, total ticks go 9500 → 11500 (2000) and non-idle 1500 → 2700
        // (1200), i.e. 60 %.
        ticks(1800, 900, 8800, 100, 50);
        // Idles past the ten minutes, so the watcher takes its next reading on these counters.
        host.idle(605);
        // Total goes 11500 → 12500 (1000), and each app's utime+stime goes 150 → 300 (150), which
        // is 15 %.
        ticks(2300, 1200, 9000, 200, 100);
        host.idle(60);

        // The main screen's storage dialog shows and takes the tap on the Boost row; the user closes it.
        try {
            // `host.click` throws AssertionError when the target sits under a shown dialog; the
            // catch checks that it failed for that reason.
            host.click(R.id.to_process);
            fail("the tap went through the storage dialog");
        } catch (AssertionError refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("under its shown dialog"));
        }
        host.click("Cancel");
        host.click(R.id.to_process);
        CpuNormalActivity cpu = (CpuNormalActivity) host.click(app.getString(R.string.boost_cpu_item_title));
        // Waits for up to 10 idles for the screen's process list to load.
        for (int i = 0; i < 10 && cpu.processes == null; i++) {
            host.idle(1);
        }
        assertEquals(2, cpu.processes.size());
        // Row 1 is expected to show the 15 % from the last step.
        CpuProcessItem item = (CpuProcessItem) cpu.processes.get(1);
        assertEquals(15, item.cpuPercent);
        host.idle(5);
        // The user waits for the rows' icons, which load on the loader's own thread.
        ListView list = (ListView) cpu.findViewById(R.id.cpu_normal_lv);
        // Polls for up to 40 × 50 ms in real time, because the icons load off the main thread.
        for (int i = 0; i < 40 && (list.getChildCount() < 2 || ((ImageView) list.getChildAt(1)
                .findViewById(R.id.cpu_normal_row_icon_img)).getDrawable() == null); i++) {
            Thread.sleep(50);
            host.idle(1);
        }
        host.idle(1);
        assertTrue(host.texts().containsAll(Arrays.asList("com.example.warm", "com.example.hot")));
        // The row tells how far above normal the app is (its rank); without a temperature the
        // header shows no size.
        assertTrue(host.texts().contains(cpu.getString(R.string.cpu_normal_item_detail_abnormal_desc, item.rank + "%")));
        assertFalse(cpu.findViewById(R.id.cpu_normal_top_temperature).isShown());
        // The screen's title and the second row (icon, name, usage in one line, its icon loaded) read
        // (target/cpu_normal.png); a finger on that row opens its window, whose name and Close read.
        View page = cpu.getWindow().getDecorView();
        AppStart.Host.writePng(page, new File("target/cpu_normal.png"));
        View row = list.getChildAt(1);
        AppHost.assertReadable(page, AppHost.find(page, app.getString(R.string.cpu_cooldown_title)),
                row.findViewById(R.id.cpu_normal_row_name_tv), row.findViewById(R.id.cpu_normal_row_cpuusage_tv));
        host.touch(row, false);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The newest window is the detail window the touch opened.
        View window = windows.get(windows.size() - 1);
        AppHost.assertReadable(window, AppHost.find(window, item.pkgName),
                AppHost.find(window, app.getString(R.string.cpu_normal_detail_close_btn)));
        host.click(app.getString(R.string.cpu_normal_detail_close_btn));

        // Cool down ends the apps; the result's header reads on the screen's blue, and each card (the
        // later ones once the header is swiped up) shows its icon, then its title above its summary,
        // then its button (target/cpu_result.png).
        host.touch(cpu.findViewById(R.id.data_clean_click_button), false);
        host.idle(3); // the cards slide in
        AppStart.Host.writePng(page, new File("target/cpu_result.png"));
        AppHost.assertReadable(page, cpu.findViewById(R.id.clean_number), cpu.findViewById(R.id.clean_unit),
                cpu.findViewById(R.id.result_header_title), cpu.findViewById(R.id.total));
        for (String title : new String[] {app.getString(R.string.cpu_why_cool_down_title), "FAQ",
                app.getString(R.string.cpu_cool_down_title)}) {
            // The FAQ card is reached only after the header is dragged 150 px up; the last card is
            // checked after that same drag.
            if (title.equals("FAQ")) {
                host.drag(cpu.findViewById(R.id.result_header_title), -150);
            }
            View titleView = AppHost.find(page, title);
            // The card is the title's grandparent. Title and summary share one parent, with the
            // title above and the icon to its left.
            View card = (View) titleView.getParent().getParent();
            View summary = card.findViewById(R.id.result_view_item_nromal_content);
            View icon = card.findViewById(R.id.result_view_item_nromal_icon);
            View button = card.findViewById(R.id.result_view_item_nromal_button);
            AppHost.assertReadable(page, titleView, summary, button);
            assertTrue(title, icon.isShown() && titleView.getParent() == summary.getParent()
                    && titleView.getBottom() <= summary.getTop() && icon.getRight() <= ((View) titleView.getParent()).getLeft());
        }
    }
}
