/*
 * Robolectric shadows that point the app's /proc reads at a folder a test chooses. Three readers
 * are covered: `com.alterel.util.Process` (through `ShadowProcess`'s helpers), `ProcStatReader`
 * and `ProcessPriority`. Every read goes through `onRoot`, which first tells `beforeRead` the path
 * and then swaps the /proc prefix for `root`. A test sets `root` before the app reads anything;
 * `reset` restores both statics between tests.
 */
package com.alterel.ui.game;

import com.alterel.kcmutil.ShadowProcess;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.function.Consumer;

/**
 * The phone's /proc as a folder the test fills ({@link #root}): the native library's /proc
 * readers (the stand-in ShadowProcess) read it in place of the host's, and with the nested
 * shadows also listed, the app's Java readers of /proc/stat, cmdline and oom_adj read it too.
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
        // Read once into a local, so a reset between the null check and the call cannot leave a
        // null hook.
        Consumer<String> hook = beforeRead;
        if (hook != null) {
            hook.accept(path);
        }
        // Only /proc paths move. With root "/tmp/p", "/proc/42/stat" becomes "/tmp/p/42/stat";
        // other paths pass unchanged.
        return path.startsWith("/proc") ? root + path.substring("/proc".length()) : path;
    }

    /** The first line of a /proc file, or null. */
    static String firstLine(String path) {
        // Any I/O failure, including a missing file, gives null, which each caller maps to its own
        // fallback.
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
            // Null unless the first line is the aggregate cpu line.
            if (line == null || !line.startsWith("cpu")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            // Only the first seven counters (user through softirq) are parsed; extra columns are
            // ignored.
            long[] times = new long[7];
            for (int i = 0; i < 7; i++) {
                times[i] = Long.parseLong(parts[i + 1]);
            }
            return times;
        }

        @Implementation
        protected String getProcessName(int pid) {
            String line = firstLine("/proc/" + pid + "/cmdline");
            // cmdline holds NUL-separated arguments, and the first is the process name. An empty
            // or missing file gives null.
            return line == null || line.isEmpty() ? null : line.split("\0")[0];
        }
    }

    /** com.alterel.func.process.ProcessPriority on {@link #root}. */
    @Implements(className = "com.alterel.func.process.ProcessPriority", isInAndroidSdk = false)
    public static class ShadowProcessPriority {
        @Implementation
        protected static int getOomAdj(int pid) {
            // A missing file gives -1 here, but `getPriority` uses `Integer.MAX_VALUE` for the
            // same case.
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
            // Text that is not an integer throws NumberFormatException; nothing catches it.
            return line == null ? fallback : Integer.parseInt(line.trim());
        }
    }

    @Implementation
    protected static int[] getPids(String path, int[] lastArray) {
        // Same listing as `ShadowProcess`, but under `root`.
        return ShadowProcess.getPids(onRoot(path), lastArray);
    }

    @Implementation
    protected static boolean readProcFile(String file, int[] format, String[] outStrings,
            long[] outLongs, float[] outFloats) {
        return ShadowProcess.readProcFile(onRoot(file), format, outStrings, outLongs, outFloats);
    }
}
