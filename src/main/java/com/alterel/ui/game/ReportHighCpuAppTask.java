/*
 * Sends one report per high-CPU app of the high-CPU prompt, reading the owner's list and model
 * when it runs. The owner posts it only for a non-empty list.
 */
package com.alterel.ui.game;

import com.alterel.func.cache.LabelNameCache;
import com.alterel.ui.game.ProcessCpuInGameWatcher.HighCpuApp;

class ReportHighCpuAppTask implements Runnable {
    final CpuProblemView owner;
    final int problemType;
    final int action;

    ReportHighCpuAppTask(CpuProblemView problemView, int problemType, int action) {
        owner = problemView;
        this.problemType = problemType;
        this.action = action;
    }

    @Override
    public void run() {
        int type = owner.model.getType();
        for (HighCpuApp app : owner.highCpuApps) {
            String appName = LabelNameCache.getInstance().getAppLabel(app.getPackageName(), null);
            // A systemFlag of 0 is reported as 1, and any other value as 2.
            int systemApp = 0 == app.systemFlag ? 1 : 2;
            GameReport.reportHighCpuApp(problemType, action, appName,
                    app.packageName, app.cpuPercent, type, app.durationSeconds, app.versionName, app.extra, systemApp, app.memoryKb);
        }
    }
}
