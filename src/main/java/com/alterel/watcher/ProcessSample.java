/*
 * Mutable holder with public fields and no logic; timestamp holds the CPU time described above.
 */
package com.alterel.watcher;

/**
 * One process's CPU reading from /proc/PID/stat: its name, its CPU time (then the time used over
 * the window) and that time's share of the whole CPU.
 */
public class ProcessSample {

    public int pid;
    public String processName;
    public long timestamp;
    public float cpuUsage;
}
