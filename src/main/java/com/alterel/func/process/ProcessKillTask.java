/*
 * Each task handles one ProcessModel; a missing model, or one whose kill level is UNABLE, is left
 * untouched.
 */
package com.alterel.func.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alterel.process.scan.ProcessListCache;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends one scanned app on the background thread: stops the exported services it runs in the
 * foreground, then ends its processes (through root when the app needs it and root is granted,
 * else with killBackgroundProcesses), drops it from the scans' shared list (ProcessListCache), and
 * hands it to BackgroundKiller, which ends it again if it comes back while the clean cools down.
 */
class ProcessKillTask implements Runnable {

    private final ProcessModel model;

    ProcessKillTask(ProcessModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        if (model == null || model.getKillLevel() == ProcessModel.KILL_LEVEL.UNABLE) {
            return;
        }
        Context context = MoSecurityApplication.getInstance();
        // Components come as a raw list and are cast to ComponentName; each stop has its own try,
        // so one failure does not skip the rest.
        ArrayList components = model.getComponents();
        if (components != null) {
            for (Object component : components) {
                try {
                    context.stopService(new Intent().setComponent((ComponentName) component));
                } catch (Exception e) {
                }
            }
        }
        // Root kills by pid run only when the model asks for root and the root link is up;
        // otherwise only the step below ends the app.
        if (model.getKillLevel() == ProcessModel.KILL_LEVEL.WITH_ROOT
                && RootManager.getInstance().isConnected()) {
            List pids = model.getPidList();
            if (pids != null) {
                for (Object pid : pids) {
                    RootManager.getInstance().killPid(((Number) pid).intValue());
                }
            }
        }
        // Runs in every case, after any root kill, for processes root did not reach or when root
        // was not used.
        ProcessKiller.killBackgroundProcess(model.getPackageName());
        // Dropped from the shared list after the kill, so scans that read it no longer show the
        // app.
        ProcessListCache.getInstance().removeProcess(model.getPackageName());
        BackgroundKiller.getInstance().submit(model);
    }
}
