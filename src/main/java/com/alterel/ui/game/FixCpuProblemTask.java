/*
 * Runs on BackgroundThread after the high-CPU prompt's optimize click. It kills the model's own
 * package when one is named, then kills each high-CPU app listed in the model, logging each app's
 * package and CPU percent first. The list is read from the model at run time, not from the view's
 * cached field.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.ui.game.ProcessCpuInGameWatcher.HighCpuApp;
import com.alterel.util.OpLog;

import java.util.List;

class FixCpuProblemTask implements Runnable {
    final CpuProblemView owner;

    FixCpuProblemTask(CpuProblemView problemView) {
        owner = problemView;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(owner.packageName)) {
            owner.killPackage(owner.packageName);
        }
        //auto clean abnormal package;
        List<HighCpuApp> apps = owner.model.getHighCpuApps();
        if (apps != null && !apps.isEmpty()) {
            for (HighCpuApp app : apps) {
                OpLog.c("GameProblemFragment fixProblems", "abnormal app " + app.packageName + ", cpu usage:" + app.cpuPercent + "%");
                owner.killPackage(app.packageName);
            }
        }
    }
}
