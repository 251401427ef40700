/*
 * Counts scan and disable progress and maps a completed count onto a compressed percentage.
 */
package com.alterel.autostarts.core;

/** Scan / disable statistics holder plus progress-percent helpers. */
public class ScanStatistics {
    public boolean finished = false;
    public int pending = 0;
    public int done = 0;
    public int failed = 0;
    public int baseline = 0;
    public int queued = 0;
    public int total = 0;

    public int getProgressPercent(int completed) {
        // Subtracts baseline first, so items already counted there add no progress.
        return computeWeightedPercent(completed - baseline);
    }

    public int computeWeightedPercent(int current) {
        int result = 0;
        if (total > 0 && current > 0 && current <= total) {
            // Example with total 100: current 80 gives pct 80, bonus 3 and result 48; current 5
            // gives result 12; current 30 stays 30; current 0 or above 100 gives 0.
            int pct = (current * 100) / total;
            if (pct > 45) {
                // high band: map pct above 45 onto 45..50
                int bonus = (int) ((1.0f - ((100 - pct) / 55.0f)) * 5.0f);
                if (bonus >= 0) {
                    result = bonus;
                }
                result += 45;
            } else if (pct < 15) {
                // low band [10..15]: map pct into 10..15
                result = 15 - ((int) ((1.0f - (pct / 15.0f)) * 5.0f));
                result = result >= 10 ? result : 10;
            } else {
                result = pct;
            }
        }
        return result;
    }
}
