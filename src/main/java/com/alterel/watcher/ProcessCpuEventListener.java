/*
 * Binder callback that feeds CPU events into a ProcessCPUWatcher. Overall CPU ratios update its
 * cpuThreshold and tempAlert flag, and abnormal-app reports are merged into its shared
 * abnormalCpuApps list under that list's monitor.
 */
package com.alterel.watcher;

class ProcessCpuEventListener extends IProcessCPUEventListener.Stub {
	
	final ProcessCPUWatcher watcher;

    ProcessCpuEventListener(ProcessCPUWatcher watcher) {
        this.watcher = watcher;
    }
    
	@Override
	public void onCpuUsage(float cpuRatio, long timestamp) {
        watcher.cpuThreshold = cpuRatio;
        // The test is strictly above half, so a ratio of exactly 0.5 clears the alert.
        if (cpuRatio > 0.5f) {
            watcher.tempAlert = true;
        } else {
            watcher.tempAlert = false;
        }
	}

	@Override
	public void onAbnormalCpuApp(AbnormalCpuApp app) {
        if (app == null) return;
        
        synchronized (watcher.abnormalCpuApps) {
            // Matching relies on AbnormalCpuApp.equals. A first report gets both timestamps set to
            // now; later reports update the stored entry in place and bump its count.
            if (!watcher.abnormalCpuApps.contains(app)) {
                app.firstAbnormalTime = System.currentTimeMillis();
                app.lastAbnormalTime = System.currentTimeMillis();
                watcher.abnormalCpuApps.add(app);
            } else {
                int index = watcher.abnormalCpuApps.indexOf(app);
                AbnormalCpuApp another = (AbnormalCpuApp) watcher.abnormalCpuApps.get(index);
                
                another.pid = app.pid;
                another.cpuUsage = app.cpuUsage;
                another.level = app.level;
                another.lastAbnormalTime = System.currentTimeMillis();
                another.abnormalCount++;
                another.lastOpenTime = app.lastOpenTime;
                another.totalScreenOff = app.totalScreenOff;
                
                // notified only moves from false to true here, so a report with notified false
                // never clears a stored flag.
                if (app.notified) {
                    another.notified = app.notified;
                }
            }
        }
	}

}
