/*
 * Starts an update check: outside the service process it asks the service process over synchronous
 * IPC to run checkUpdate, printing and ignoring a RemoteException, then in every process hands the
 * config file to UpdateManager along with whether this is the service process.
 */
package com.ixvatra.security.update;

import android.os.RemoteException;

import com.alterel.synipc.SyncIpcClient;

/**
 * 拉起升级检查
 */
class UpdateCheckTask implements Runnable {
    final UpdateConfig updater;
    final ConfigFile callback;

    UpdateCheckTask(UpdateConfig updater, ConfigFile callback) {
        this.updater = updater;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!com.ixvatra.security.ProcessRole.isServiceProcess()) {
            try {
                SyncIpcClient.getInstance().getService().checkUpdate();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }

        UpdateManager.getInstance().setConfig(callback, com.ixvatra.security.ProcessRole.isServiceProcess());
    }
}
