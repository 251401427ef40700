package com.alterel.ui.process;

import com.alterel.func.process.IPhoneMemoryInfo;
import com.alterel.func.process.ProcessMemoryUtils;

/**
 * The memory figures of one boost: the phone's total memory, the bytes and the number of
 * processes that the boost ended. create() starts a new record and makes it the current one.
 */
public class MemoryStats {

    private static MemoryStats current;

    /** Total memory in bytes. */
    public long totalSize;
    /** Total memory in KB, as reports send it. */
    public long ramSize;
    /** Bytes freed by the processes ended since start(). */
    public long freedSize;
    /** Processes ended since start(). */
    public int freedCount;
    /** Processes running when the last scan was done. */
    public int totalCount;

    private MemoryStats(long total) {
        totalSize = total;
        ramSize = total / 1024;
    }

    public static synchronized MemoryStats create(long totalMemory) {
        current = new MemoryStats(totalMemory);
        return current;
    }

    public static synchronized MemoryStats getInstance() {
        if (current == null) {
            IPhoneMemoryInfo info = ProcessMemoryUtils.loadMemoryInfo();
            current = new MemoryStats(info != null ? info.getTotalMemory() : 0);
        }
        return current;
    }

    /** Clears the freed figures before a new kill pass. */
    public synchronized void start() {
        freedSize = 0;
        freedCount = 0;
    }

    public synchronized void addSize(long size) {
        freedSize += size;
    }

    public synchronized void increment() {
        freedCount++;
    }

    /** Sets the bytes that the whole pass freed. */
    public synchronized void setTotal(long size) {
        freedSize = size;
    }

    public int getUsedPercent() {
        return ProcessMemoryUtils.getUsedPercent();
    }

    /** The used percent that a scan report sends. */
    public int getState() {
        return getUsedPercent();
    }

    public int getProcessCount() {
        return ProcessMemoryUtils.getRunningCount();
    }

    /** Records how many processes were running when the scan ended. */
    public synchronized void markScanned() {
        totalCount = getProcessCount();
    }

    /** Share of the total memory that was freed, 0 to 1. */
    public synchronized float getFreedRatio() {
        if (totalSize <= 0) {
            return 0f;
        }
        return (float) freedSize / totalSize;
    }

    @Override
    public synchronized String toString() {
        return "total:" + (totalSize / 1024) + " freed:" + (freedSize / 1024)
                + " count:" + freedCount + "/" + totalCount;
    }
}
