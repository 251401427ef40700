package com.alterel.ui.game;

import android.app.ActivityManager;
import android.os.Debug;

import com.alterel.kcmutil.ShadowProcess;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The phone's /proc as a folder the test fills ({@link #root}): the native library's /proc
 * readers (the stand-in ShadowProcess) read it in place of the host's, and with the nested
 * shadows also listed, the app's Java readers of /proc/stat, cmdline and oom_adj read it too, and
 * ActivityManager gives each process's memory from its status file there.
 */
@Implements(className = "com.alterel.util.Process", isInAndroidSdk = false)
public class ShadowProcFiles extends ShadowProcess {

    /** The folder read as /proc. */
    public static String root = "/proc";

    /** Told of each /proc path just before it is read, so a test can step its counters per read. */
    public static Consumer<String> beforeRead;

    @Resetter
    public static void reset() {
        root = "/proc";
        beforeRead = null;
    }

    /** The path under {@link #root} of a /proc path. */
    static String onRoot(String path) {
        Consumer<String> hook = beforeRead;
        if (hook != null) {
            hook.accept(path);
        }
        return path.startsWith("/proc") ? root + path.substring("/proc".length()) : path;
    }

    /** The first line of a /proc file, or null. */
    static String firstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(onRoot(path)))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    /** com.alterel.util.ProcStatReader on {@link #root}. */
    @Implements(className = "com.alterel.util.ProcStatReader", isInAndroidSdk = false)
    public static class ShadowProcStatReader {
        @Implementation
        protected long[] readSystemCpuTimes() {
            String line = firstLine("/proc/stat");
            if (line == null || !line.startsWith("cpu")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            long[] times = new long[7];
            for (int i = 0; i < 7; i++) {
                times[i] = Long.parseLong(parts[i + 1]);
            }
            return times;
        }

        @Implementation
        protected String getProcessName(int pid) {
            String line = firstLine("/proc/" + pid + "/cmdline");
            return line == null || line.isEmpty() ? null : line.split("\0")[0];
        }
    }

    /** com.alterel.func.process.ProcessPriority on {@link #root}. */
    @Implements(className = "com.alterel.func.process.ProcessPriority", isInAndroidSdk = false)
    public static class ShadowProcessPriority {
        @Implementation
        protected static int getOomAdj(int pid) {
            return number("/proc/" + pid + "/oom_adj", -1);
        }

        @Implementation
        protected static int getOomScoreAdj(int pid) {
            return number("/proc/" + pid + "/oom_score_adj", -1);
        }

        @Implementation
        protected static int getPriority(int pid) {
            return number("/proc/" + pid + "/oom_adj", Integer.MAX_VALUE);
        }

        private static int number(String path, int fallback) {
            String line = firstLine(path);
            return line == null ? fallback : Integer.parseInt(line.trim());
        }
    }

    /**
     * The phone's ActivityManager as far as Robolectric's lacks it: each pid's memory (PSS taken
     * as the VmRSS of /proc/PID/status under {@link #root}), and every package whose background
     * processes are killed, in order.
     */
    @Implements(ActivityManager.class)
    public static class ShadowProcMemory extends ShadowActivityManager {
        public static final List<String> killed = new CopyOnWriteArrayList<String>();

        @Resetter
        public static void resetKilled() {
            killed.clear();
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                try (BufferedReader reader = new BufferedReader(new FileReader(onRoot("/proc/" + pids[i] + "/status")))) {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        if (line.startsWith("VmRSS:")) {
                            infos[i].otherPss = Integer.parseInt(line.substring(6).replace("kB", "").trim());
                        }
                    }
                } catch (IOException e) {
                    // no such process: no memory
                }
            }
            return infos;
        }

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
            super.killBackgroundProcesses(packageName);
        }
    }

    @Implementation
    protected static int[] getPids(String path, int[] lastArray) {
        return ShadowProcess.getPids(onRoot(path), lastArray);
    }

    @Implementation
    protected static boolean readProcFile(String file, int[] format, String[] outStrings,
            long[] outLongs, float[] outFloats) {
        return ShadowProcess.readProcFile(onRoot(file), format, outStrings, outLongs, outFloats);
    }
}
