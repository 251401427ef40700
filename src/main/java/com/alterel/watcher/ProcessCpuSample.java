/*
 * Holds one process's state for a watch window: start and current tick totals, its usage share,
 * the lowest oom value seen, report fields and per-thread tick arrays. Equality is by pid alone.
 */
package com.alterel.watcher;

public class ProcessCpuSample {
    public int pid;
    public float cpuUsage;
    public String pkgName;
    public String processName;
    public String versionName;
    public int versionCode;
    public long cpuTime;
    public long startCpuTime;
    public int oomAdj = 20;
    public boolean needDump = false;
    public int[] threadIds;
    public long[] threadCpuTimes;
    public int envType;
    
    @Override
    public boolean equals(Object obj)
    {
        return pid == ((ProcessCpuSample) obj).pid;
    }
}
