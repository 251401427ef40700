/*
 * Sets up the shared phone for the main-screen tests through Robolectric shadows. fill installs
 * each APPS package, lists them all as cached background processes, and sets memory and storage
 * figures. It keeps no state of its own, so calling fill again overwrites the process list, memory
 * info and storage stats; tests do this to make the apps run again after a clean.
 */
package com.ixvatra.security.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The phone a test runs on: installed apps running in the background, memory and storage in use. */
public final class PhoneState {

    /**
     * Tests check which package was ended against this list.
     */
    public static final String[] APPS = {"com.example.mail", "com.example.maps", "com.example.news"};

    private PhoneState() {
    }

    /** Three background apps, 2 GB of memory with 85% in use, storage 60% full. */
    public static void fill() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        // The host has no per-process memory figures here, so the app reads each one's size from
        // /proc/PID/status: every app runs under this JVM's pid, which the test never ends.
        int pid = (int) ProcessHandle.current().pid();
        for (int i = 0; i < APPS.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = APPS[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = APPS[i];
            // uids start at 10100 and rise by one per app, and each process gets its package's uid
            // so the two can be matched.
            info.applicationInfo.uid = 10100 + i;
            info.applicationInfo.sourceDir = "/data/app/" + APPS[i] + ".apk";
            // substring(12) drops the twelve-character com.example. prefix, so the labels read
            // mail, maps and news.
            info.applicationInfo.nonLocalizedLabel = APPS[i].substring(12);
            shadowOf(app.getPackageManager()).installPackage(info);
            ActivityManager.RunningAppProcessInfo proc =
                    new ActivityManager.RunningAppProcessInfo(APPS[i], pid, new String[] {APPS[i]});
            proc.uid = 10100 + i;
            // IMPORTANCE_CACHED marks each process as a background one.
            proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            procs.add(proc);
        }
        shadowOf(am).setProcesses(procs);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        mem.totalMem = 2048L * 1024 * 1024;
        // availMem is 15% of 2048 MB, about 307 MB, which leaves 85% in use.
        mem.availMem = mem.totalMem * 15 / 100;
        mem.threshold = 128L * 1024 * 1024;
        shadowOf(am).setMemoryInfo(mem);
        int blocks = 1000000;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        // Of one million blocks, four tenths are both free and available, which leaves storage 60%
        // full.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks * 4 / 10, blocks * 4 / 10);
    }
}
