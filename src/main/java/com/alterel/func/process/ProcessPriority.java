/*
 * Every reader opens one /proc file of the pid, parses its first line as an int and returns a
 * fallback on any failure; the fallbacks differ per method.
 */
package com.alterel.func.process;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * A process's out-of-memory priority read from /proc: oom_adj runs from -17 (never killed) to 15
 * (killed first); 6 and 7 are the home and previous apps, 5 and above may be ended by a clean.
 */
public class ProcessPriority {

    /** Processes at this oom_adj or above can be ended without harming the phone. */
    public static final int KILL_THRESHOLD = 5;

    /** The oom_adj of the pid, or -1 when it cannot be read. */
    public static int getOomAdj(int pid) {
        return readInt("/proc/" + pid + "/oom_adj", -1);
    }

    /** The oom_score_adj (-1000 to 1000) of the pid, or -1 when it cannot be read. */
    public static int getOomScoreAdj(int pid) {
        return readInt("/proc/" + pid + "/oom_score_adj", -1);
    }

    /** The oom_adj of the pid as its priority, or Integer.MAX_VALUE when it cannot be read. */
    public static int getPriority(int pid) {
        // Same file as getOomAdj, but an unreadable pid gives Integer.MAX_VALUE, which sorts last
        // by priority and lies above KILL_THRESHOLD.
        return readInt("/proc/" + pid + "/oom_adj", Integer.MAX_VALUE);
    }

    private static int readInt(String path, int fallback) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            // An empty file gives the fallback; a non-number throws and gives it too; the reader
            // is closed in every case.
            return line == null ? fallback : Integer.parseInt(line.trim());
        } catch (Exception e) {
            return fallback;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
