package com.alterel.ui.game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * The app reads /proc through its own native library (kcmutil), which this host does not have;
 * here its two readers are done in Java on the host's /proc, with android.os.Process's format
 * encoding (a field a format entry, PARENS for the name in brackets, OUT_* for what is kept).
 * A test may set {@link #root} to a folder it fills, so that the app reads that folder as /proc;
 * with the nested shadows also listed, the app's Java readers of /proc/stat, cmdline and oom_adj
 * read it too.
 */
@Implements(className = "com.alterel.util.Process", isInAndroidSdk = false)
public class ShadowProcFiles {
    private static final int PARENS = 0x200;
    private static final int OUT_STRING = 0x1000;
    private static final int OUT_LONG = 0x2000;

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

    @Implementation
    protected static int[] getPids(String path, int[] lastArray) {
        String[] names = new File(onRoot(path)).list();
        if (names == null) {
            return new int[0];
        }
        int[] pids = new int[names.length];
        int count = 0;
        for (String name : names) {
            if (!name.isEmpty() && name.chars().allMatch(Character::isDigit)) {
                pids[count++] = Integer.parseInt(name);
            }
        }
        int[] result = new int[count];
        System.arraycopy(pids, 0, result, 0, count);
        return result;
    }

    @Implementation
    protected static boolean readProcFile(String file, int[] format, String[] outStrings,
            long[] outLongs, float[] outFloats) {
        String text;
        try (FileInputStream in = new FileInputStream(onRoot(file))) {
            text = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        } catch (IOException e) {
            return false;
        }
        int pos = 0;
        for (int i = 0; i < format.length; i++) {
            while (pos < text.length() && text.charAt(pos) == ' ') {
                pos++;
            }
            if (pos >= text.length()) {
                return false;
            }
            int start = pos;
            int end;
            if ((format[i] & PARENS) != 0 && text.charAt(pos) == '(') {
                start = pos + 1;
                end = text.lastIndexOf(')');
                pos = end + 1;
            } else {
                end = text.indexOf(' ', pos);
                if (end < 0) {
                    end = text.length();
                }
                pos = end;
            }
            String field = text.substring(start, end).trim();
            if ((format[i] & OUT_STRING) != 0 && outStrings != null) {
                outStrings[countOut(format, i)] = field;
            }
            if ((format[i] & OUT_LONG) != 0 && outLongs != null) {
                try {
                    outLongs[countOut(format, i)] = Long.parseLong(field);
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The index of format entry i among the entries that put out a value. */
    private static int countOut(int[] format, int i) {
        int n = 0;
        for (int j = 0; j < i; j++) {
            if ((format[j] & (OUT_STRING | OUT_LONG)) != 0) {
                n++;
            }
        }
        return n;
    }
}
