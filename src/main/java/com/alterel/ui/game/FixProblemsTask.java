/*
 * Kills the process named by the owning LowMemoryProblemView, then kills each high-CPU app
 * reported by the owner's model. Each app's package name and CPU percentage are logged just before
 * it is killed.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.util.OpLog;

import java.util.Iterator;
import java.util.List;

class FixProblemsTask implements Runnable {
    final LowMemoryProblemView owner;

    FixProblemsTask(LowMemoryProblemView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null or empty packageName skips only this first kill; the high-CPU list is still
        // processed.
        if (!TextUtils.isEmpty(owner.packageName)) {
            owner.killProcess(owner.packageName);
        }

        List<ProcessCpuInGameWatcher.HighCpuApp> list = owner.model
                .getHighCpuApps();
        // A null or empty list means nothing further is killed.
        if (list != null && !list.isEmpty()) {
            ProcessCpuInGameWatcher.HighCpuApp app;
            Iterator<ProcessCpuInGameWatcher.HighCpuApp> it = list.iterator();
            while (it.hasNext()) {
                app = it.next();
                OpLog.c("GameProblemFragment fixProblems",
                        "abnormal app " + app.packageName + ", cpu usage:"
                                + app.cpuPercent + "%");
                owner.killProcess(app.packageName);
            }
        }
    }
}
