/*
 * One eager instance reports the mode, and many static aliases each take a fresh reading from
 * MemoryInfoManager, which counts running apps every time, so a screen needing several figures is
 * better served by one getMemoryInfo call. The pid memory sum asks the ActivityManager for PSS and
 * falls back to VmRSS from /proc for any pid it got nothing for.
 */
package com.alterel.func.process;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Debug;
import android.util.Log;

import com.alterel.synipc.MemoryChangeParam;
import com.ixvatra.security.MoSecurityApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * The phone's memory as the screens read it (all sizes in bytes), the memory of given pids, and
 * the report of the memory a clean freed. The state comes from MemoryInfoManager.
 */
public class ProcessMemoryUtils {

    private static final ProcessMemoryUtils instance = new ProcessMemoryUtils();

    private ProcessMemoryUtils() {
    }

    /** The state object; its mode and code are 2 while a post-clean estimate is in use. */
    public static ProcessMemoryUtils getInstance() {
        return instance;
    }

    /**
     * getBoostStatus and getMemoryStatus hand back the same instance as getInstance.
     */
    public static ProcessMemoryUtils getBoostStatus() {
        return instance;
    }

    public static ProcessMemoryUtils getMemoryStatus() {
        return instance;
    }

    public int getMode() {
        return MemoryInfoManager.getInstance().getMode();
    }

    /**
     * The code is the mode: 1 live, 2 estimated.
     */
    public int getCode() {
        return getMode();
    }

    public static IPhoneMemoryInfo getMemoryInfo() {
        return MemoryInfoManager.getInstance().getMemoryInfo();
    }

    public static IPhoneMemoryInfo loadMemoryInfo() {
        return getMemoryInfo();
    }

    public static long getTotalMemory() {
        return getMemoryInfo().getTotalMemory();
    }

    public static long getTotalRam() {
        return getTotalMemory();
    }

    /**
     * getTotalRam and getMemoryBytes return total memory; the free and percent aliases below
     * mirror their targets the same way.
     */
    public static long getMemoryBytes() {
        return getTotalMemory();
    }

    public static long getAvailableMemory() {
        return getMemoryInfo().getAvailMemory();
    }

    public static long getFreeMemory() {
        return getAvailableMemory();
    }

    public static long getFreeRam() {
        return getAvailableMemory();
    }

    public static long getUsedMemory() {
        // Total and available come from one reading, so the difference is not mixed from two
        // moments.
        IPhoneMemoryInfo info = getMemoryInfo();
        return info.getTotalMemory() - info.getAvailMemory();
    }

    public static long getUsedMemoryBytes() {
        return getUsedMemory();
    }

    public static int getUsedPercent() {
        return getMemoryInfo().getUsedPercent();
    }

    public static int getMemoryPercent() {
        return getUsedPercent();
    }

    public static int getMemoryUsedPercent() {
        return getUsedPercent();
    }

    public static int getUsedMemoryPercent() {
        return getUsedPercent();
    }

    /** The used percent after the last clean was reported. */
    public static int getReleaseTarget() {
        return getUsedPercent();
    }

    /** Bytes the last reported clean freed. */
    public static long getReleasedMemory() {
        return MemoryInfoManager.getInstance().getReleasedMemory();
    }

    public static int getRunningCount() {
        return getMemoryInfo().getCount();
    }

    public static int getRunningProcessCount() {
        return getRunningCount();
    }

    public static void notifyChange(MemoryChangeParam param) {
        // The used percent that reportMemoryChange returns is dropped; the three notify names do
        // the same.
        MemoryInfoManager.getInstance().reportMemoryChange(param);
    }

    public static void notifyMemoryChanged(MemoryChangeParam param) {
        notifyChange(param);
    }

    public static void sendMemoryChangedMessage(MemoryChangeParam param) {
        notifyChange(param);
    }

    public static void recordEvent(String event) {
        // Logs the reading's text, which leaves out the mode.
        Log.d("ProcessMemory", event + " " + getMemoryInfo());
    }

    public static Intent getLaunchIntent(String packageName) {
        if (packageName == null) {
            return null;
        }
        // The platform gives null for a package with no launchable activity.
        return MoSecurityApplication.getInstance().getPackageManager()
                .getLaunchIntentForPackage(packageName);
    }

    /** Total PSS of the pids (Integer), in bytes. */
    public static long getProcessesMemory(ActivityManager am, List pids) {
        if (am == null || pids == null || pids.isEmpty()) {
            return 0;
        }
        int[] array = new int[pids.size()];
        for (int i = 0; i < array.length; ++i) {
            // Every pid must be an Integer; any other element ends the call with a
            // ClassCastException.
            array[i] = ((Integer) pids.get(i)).intValue();
        }
        long totalKb = 0;
        Debug.MemoryInfo[] infos = null;
        try {
            infos = am.getProcessMemoryInfo(array);
        } catch (Exception e) {
            // A failed query leaves infos null, so every pid falls back to its VmRSS.
            e.printStackTrace();
        }
        for (int i = 0; i < array.length; ++i) {
            if (infos != null && i < infos.length && infos[i] != null) {
                totalKb += infos[i].getTotalPss();
            } else {
                // RSS counts shared pages in full, so a fallback pid can weigh more than its PSS
                // would.
                totalKb += readResidentKb(array[i]);
            }
        }
        // Both sources are in KB: 10240 plus 5120 KB gives 15360 KB, returned as 15728640 bytes.
        return totalKb * 1024;
    }

    /** VmRSS of the pid from /proc/PID/status, in KB; 0 when it cannot be read. */
    private static long readResidentKb(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("VmRSS:")) {
                    // For "VmRSS:     12345 kB" the text after the label, without "kB" and spaces,
                    // parses to 12345; a parse failure falls to 0.
                    return Long.parseLong(line.substring(6).replace("kB", "").trim());
                }
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return 0;
    }

    public static long getPidMemory(ActivityManager am, List pids) {
        return getProcessesMemory(am, pids);
    }

    public static long getProcessMemory(ActivityManager am, List pids) {
        return getProcessesMemory(am, pids);
    }

    public static long sumMemory(ActivityManager am, List pids) {
        return getProcessesMemory(am, pids);
    }
}
