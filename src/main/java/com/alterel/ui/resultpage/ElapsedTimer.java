/*
 * Accumulates wall-clock milliseconds across start, stop and resume spans, and also keeps the
 * total reached at the first stop; both totals are reported in rounded seconds.
 */
package com.alterel.ui.resultpage;

public class ElapsedTimer {
    long startTime;
    long firstStopMillis;
    long elapsedMillis;

    void markStart() {
        startTime = System.currentTimeMillis();
    }

    void accumulate() {
        elapsedMillis += (System.currentTimeMillis() - startTime);
    }

    public void start() {
        markStart();
    }

    public void stop() {
        if (startTime == 0)
            return;
        accumulate();
        if (firstStopMillis == 0)
            firstStopMillis = elapsedMillis;
    }

    public void resume() {
        if (startTime == 0) {
            return;
        }
        markStart();
    }

    public int getElapsedSeconds() {
        // Rounds to the nearest second, so 1499 ms gives 1 and 1500 ms gives 2.
        return Math.round(elapsedMillis / 1000f);
    }

    public int getFirstStopSeconds() {
        return Math.round(firstStopMillis / 1000f);
    }
}
