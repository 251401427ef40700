/*
 * Turns CpuAppLoader results into CpuProcessItem rows on the CpuNormalActivity of the parent
 * CpuLoadTask, then has the activity refresh its thresholds.
 */
package com.alterel.ui.process;

import java.util.List;

class CpuLoadCallback implements ScanCallback {
    final CpuLoadTask parent;

    CpuLoadCallback(CpuLoadTask parent) {
        this.parent = parent;
    }

    public void onResult(int source, List<CpuAppEntry> list) {
        // Sources 0 and 1 add nothing; only ranking and recent-app results become rows.
        switch (source) {
            case 2:
            case 3:
                if ((list != null) && (list.size() > 0)) {
                    if (source == 3) {
                        this.parent.activity.recentMode = true;
                    }
                    for (CpuAppEntry entry : list) {
                        CpuProcessItem item = new CpuProcessItem();
                        item.pkgName = entry.pkgName;
                        if (!this.parent.activity.recentMode) {
                            item.cpuPercent = entry.cpuPercent;
                            // Rank defaults to 100. When the cpu percent exceeds a positive
                            // duration, rank is the excess as a percent of the duration, using
                            // integer division: 30 and 20 give (10*100)/20 = 50.
                            item.rank = 100;
                            if ((entry.duration > 0)
                                    && (entry.cpuPercent > entry.duration)) {
                                item.rank = ((entry.cpuPercent - entry.duration)
                                        * 100 / entry.duration);
                            }
                        }
                        item.flagged = false;
                        this.parent.activity.processes.add(item);
                    }
                    // Clears the loader's own results list after copying.
                    list.clear();
                }
                break;
        }
        // Runs for every source, even when no row was added.
        this.parent.activity.refreshThresholds();
    }
}
