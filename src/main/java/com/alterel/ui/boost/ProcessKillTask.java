/*
 * Runnable that kills the background process of each listed CPU app by package name and, when the
 * process CPU manager service is available over IPC, reports each kill to it. A null list does
 * nothing, and entries with an empty package name are skipped.
 */
package com.alterel.ui.boost;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.func.process.ProcessKiller;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.ui.process.CpuAppEntry;

import java.util.Iterator;
import java.util.List;

class ProcessKillTask implements Runnable {
    final BoostCleaner engine;
    final List processes;

    ProcessKillTask(BoostCleaner engine, List processes) {
        this.engine = engine;
        this.processes = processes;
    }

    @Override
    public void run() {
        if(this.processes != null) {
            // The service is looked up once per run, before the loop, and a null result only skips
            // the reports, not the kills.
            IProcessCpuManager mProcCpuManager = (IProcessCpuManager)IpcServiceManager.getInstance().getService(IpcServiceManager.processCpuManagerName);
            Iterator iterator = this.processes.iterator();

            while(iterator.hasNext()) {
                CpuAppEntry cpuAppEntry = (CpuAppEntry)iterator.next();
                String strPkgName = cpuAppEntry.pkgName;
                if(!TextUtils.isEmpty(strPkgName)) {
                    ProcessKiller.killBackgroundProcess(strPkgName);
                    if(mProcCpuManager != null) {
                        try {
                            mProcCpuManager.onProcessKilled(cpuAppEntry.pkgName);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }
}
