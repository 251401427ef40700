/*
 * Runnable that ends the processes listed on CpuNormalActivity and then animates its list back in.
 * In grouped mode it hands the whole pendingList to AbnormalCpuHelper.cleanProcesses. Otherwise it
 * walks processes, killing packages through ProcessKiller and removing each one from the service's
 * abnormal list.
 */
package com.alterel.ui.process;

import android.os.RemoteException;

import com.alterel.func.process.ProcessKiller;
import com.alterel.func.process.ProcessModel;

import java.util.List;

class CpuKillTask implements Runnable {
    final CpuNormalActivity activity;

    CpuKillTask(CpuNormalActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!this.activity.processes.isEmpty()) {
            if (this.activity.groupedMode) {
                if ((this.activity.pendingList != null)
                        && (this.activity.pendingList.size() > 0)) {
                    // Adds up getMemorySize over the non-null pending items.
                    long killedSize = 0L;
                    for (ProcessModel item : (List<ProcessModel>) this.activity.pendingList) {
                        killedSize = item != null ? killedSize
                                + item.getMemorySize() : killedSize;
                    }
                }
                AbnormalCpuHelper.cleanProcesses(this.activity.pendingList);
            } else {
                // In recent mode every package is killed; otherwise only items of level 5 or more
                // get a name. A level 3 item therefore passes null to killBackgroundProcess, but
                // it is still removed from the abnormal list below.
                for (CpuProcessItem item : (List<CpuProcessItem>) this.activity.processes) {
                    String pkgName = null;
                    if (this.activity.recentMode) {
                        pkgName = item.pkgName;
                    } else if (item.level >= 5) {
                        pkgName = item.pkgName;
                    }
                    ProcessKiller.killBackgroundProcess(pkgName);

                    if ((this.activity.cpuManager != null)
                            && (!this.activity.recentMode)
                            && (!this.activity.groupedMode)) {
                        try {
                            this.activity.cpuManager.removeAbnormalApp(item.pkgName);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                }
            }
        }
        // Runs whichever branch was taken, including when the process list is empty.
        if (this.activity.dismissTouchListener != null)
            this.activity.dismissTouchListener.animateListIn(true);
    }
}
