/*
 * Every change, and the report itself, runs under the object's lock, so figures from separate
 * callers are merged in one place. The timers inherited from JunkReport take their own map locks.
 * reset returns everything to zero for the next run, and report only reads.
 */
package com.alterel.junkcleandata;

import com.alterel.util.OpLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Figures of one junk scan and clean for the usage report: timers per stage (from JunkReport),
 * bytes per junk type and item counts per result type. report writes them to the local log only.
 */
public class JunkProgressReporter extends JunkReport {
    private final Map<Integer, Long> sizeByType = new HashMap<Integer, Long>();
    private final Map<Integer, Integer> resultCounts = new HashMap<Integer, Integer>();
    private int itemCount = 0;
    private long residualCheckedSize = 0;
    private long residualSize = 0;
    private boolean scanFinished = false;
    private boolean cleanFinished = false;
    private boolean scanEnded = false;
    private boolean cleanEnded = false;

    public synchronized void addSize(int type, long size) {
        // Sums per type: addSize(3, 100) followed by addSize(3, 50) leaves 150 under key 3.
        Long old = sizeByType.get(type);
        sizeByType.put(type, (old == null ? 0L : old) + size);
    }

    /**
     * Residual (leftover) bytes of one type; checked ones are also kept apart.
     */
    public synchronized void addResidualSize(int typeId, boolean checked, long size) {
        // Residual bytes also go into the per-type map, so in the report they appear twice: under
        // their type and in the residual total.
        addSize(typeId, size);
        residualSize += size;
        if (checked) {
            residualCheckedSize += size;
        }
    }

    public synchronized void addResult(int type, List items) {
        Integer old = resultCounts.get(type);
        // Counts list sizes per type. A null list adds 0 but still creates the key.
        resultCounts.put(type, (old == null ? 0 : old) + (items == null ? 0 : items.size()));
    }

    public synchronized void addAll(List items) {
        if (items != null) {
            itemCount += items.size();
        }
    }

    /**
     * Ended and finished are kept apart: onScanEnd only sets scanEnded, while setScanFinished sets
     * scanFinished from its argument.
     */
    public synchronized void onScanEnd() {
        scanEnded = true;
    }

    public synchronized void onCleanEnd() {
        cleanEnded = true;
    }

    public synchronized void setScanFinished(boolean finished) {
        scanFinished = finished;
    }

    public synchronized void setCleanFinished(boolean finished) {
        cleanFinished = finished;
    }

    /**
     * Stops every running timer where it stands.
     */
    public void stop() {
        synchronized (timerByType) {
            // The keys are copied first, so the loop is not tied to the live key set while the
            // timers are stopped.
            for (Object key : timerByType.keySet().toArray()) {
                stopTimer((Integer) key);
            }
        }
    }

    public synchronized void reset() {
        // Takes this object's lock first, then each timer map's lock in turn.
        synchronized (timerByType) {
            timerByType.clear();
        }
        synchronized (taskTimers) {
            taskTimers.clear();
        }
        sizeByType.clear();
        resultCounts.clear();
        itemCount = 0;
        residualSize = 0;
        residualCheckedSize = 0;
        scanFinished = cleanFinished = scanEnded = cleanEnded = false;
    }

    public synchronized void report() {
        OpLog.log("JunkReport", "sizes=" + sizeByType + " results=" + resultCounts + " items=" + itemCount
                + " residual=" + residualSize + "/" + residualCheckedSize + " timers=" + timerByType
                + " tasks=" + taskTimers + " scan=" + scanEnded + "/" + scanFinished
                + " clean=" + cleanEnded + "/" + cleanFinished);
    }
}
