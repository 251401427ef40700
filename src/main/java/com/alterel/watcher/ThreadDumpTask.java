/*
 * Captures a trace for one high-CPU process and is posted by reportHighCpuTask. For this app's own
 * package it writes an overrun trace directly. For another package it needs root and oomAdj 5 or
 * more; it then signals the process and records the busiest thread, its ticks and the system
 * percent.
 */
package com.alterel.watcher;

import com.ixvatra.security.CrashHandler;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

class ThreadDumpTask implements Runnable {
    final CpuWatcher owner;
    final ProcessCpuSample info;
    final long threadId;
    final long threadCpu;
    final int cpuPercent;
    
    ThreadDumpTask(CpuWatcher owner, ProcessCpuSample info, long threadId, long threadCpu, int cpuPercent) {
        this.owner = owner;
        this.info = info;
        this.threadId = threadId;
        this.threadCpu = threadCpu;
        this.cpuPercent = cpuPercent;
    }
    
    @Override
    public void run() {
        // info.pkgName is filled by reportTaskUsage from the running process list.
        if (MoSecurityApplication.getInstance().getPackageName().equals(info.pkgName)) {
            CrashHandler.getInstance().writeCpuOverrunTrace(info.pkgName, info.pid);
        } else if (RootManager.getInstance().isConnected()) {
            if (info.oomAdj >= 5) {
                // SIGQUIT makes the target VM dump its thread stacks
                RootManager.getInstance().execCmdWithTimeout("kill -3 " + info.pid + "\n", 1000L);
                CrashHandler.getInstance().writeSystemTrace(info, threadId, threadCpu, cpuPercent);
            }
        }
    }
}
