/*
 * Marks items fixed on a GameProblemFragment. It first marks the fragment's problem title, if that
 * is non-empty. It then marks the package name of each high-CPU app from the problem model,
 * logging that app's CPU share before calling onItemFixed.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.util.OpLog;

import java.util.List;

class FixAllProblemsRunnable implements Runnable {

    final GameProblemFragment fragment;
    
    FixAllProblemsRunnable(GameProblemFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        if (!TextUtils.isEmpty(fragment.problemTitle)) {
            fragment.onItemFixed(fragment.problemTitle);
        }
        
        List<ProcessCpuInGameWatcher.HighCpuApp> apps = fragment.problemModel.getHighCpuApps();
        
        if (apps != null && !apps.isEmpty()) {
            for (ProcessCpuInGameWatcher.HighCpuApp app : apps) {
                OpLog.log("GameProblemFragment fixProblems", "abnormal app " + app.packageName + ", cpu usage:" + app.cpuPercent + "%");
                fragment.onItemFixed(app.packageName);
            }
        }
    }

}
