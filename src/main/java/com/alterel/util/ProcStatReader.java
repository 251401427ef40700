package com.alterel.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads CPU times from /proc: the whole system's from /proc/stat and a process's name.
 */
public class ProcStatReader {

    private static final int SPACE_TERM = ' ';
    private static final int PARENS = 0x200;
    private static final int OUT_STRING = 0x1000;
    private static final int OUT_LONG = 0x2000;

    /**
     * Format of /proc/[pid]/stat for Process.readProcFile (one entry a field, in
     * android.os.Process's encoding). It puts out six values, in order: pid, name, state, utime,
     * stime and start time; the times are in clock ticks.
     */
    public static final int[] PROC_STAT_FORMAT = {
            SPACE_TERM | OUT_LONG,            // 1 pid
            SPACE_TERM | PARENS | OUT_STRING, // 2 comm
            SPACE_TERM | OUT_STRING,          // 3 state
            SPACE_TERM, SPACE_TERM, SPACE_TERM, SPACE_TERM, SPACE_TERM, SPACE_TERM, SPACE_TERM,
            SPACE_TERM, SPACE_TERM, SPACE_TERM, // 4 to 13
            SPACE_TERM | OUT_LONG,            // 14 utime
            SPACE_TERM | OUT_LONG,            // 15 stime
            SPACE_TERM, SPACE_TERM, SPACE_TERM, SPACE_TERM, SPACE_TERM, SPACE_TERM, // 16 to 21
            SPACE_TERM | OUT_LONG,            // 22 starttime
    };

    /**
     * The seven cumulative counters of the "cpu" line of /proc/stat: user, nice, system, idle,
     * iowait, irq and softirq, in clock ticks; null when it cannot be read.
     */
    public long[] readSystemCpuTimes() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/stat"));
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu")) return null;
            String[] parts = line.trim().split("\\s+");
            if (parts.length < 8) return null;
            long[] times = new long[7];
            for (int i = 0; i < 7; i++) times[i] = Long.parseLong(parts[i + 1]);
            return times;
        } catch (IOException e) {
            return null;
        } catch (NumberFormatException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    public long[] readCpuTimes() {
        return readSystemCpuTimes();
    }

    /** The process name from /proc/[pid]/cmdline, or null. */
    public String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();
            if (line == null) return null;
            int end = line.indexOf('\0');
            String name = (end >= 0 ? line.substring(0, end) : line).trim();
            return name.length() == 0 ? null : name;
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }
}
