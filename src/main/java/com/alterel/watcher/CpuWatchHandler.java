/*
 * Drives the watcher's sampling cycle as a four-step message loop on a background looper. Message
 * 0 takes a baseline of the system CPU counters. Message 1 measures system load and, when the load
 * is high or an event config is active, snapshots process tick totals. Message 2 turns those
 * snapshots into per-process usage, reports it, and may queue thread sampling. Message 3 reports
 * the busiest threads. Each step schedules the next one, and the steps share the owner's fields
 * (lastStats, cpuProcs, interval, systemCpu, currentConfig), with config changes also posted to
 * this looper.
 */
package com.alterel.watcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alterel.cleancloud.AppInfoItem;
import com.alterel.cleancloud.ResidualScanner;
import com.alterel.cleancloud.core.CloudQueryFactory;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.prefs.AppSettings;

import java.util.ArrayList;
import java.util.Iterator;

class CpuWatchHandler extends Handler {
    final CpuWatcher owner;
    
    public CpuWatchHandler(CpuWatcher owner, Looper looper, CpuWatcher watcher) {
        super(looper);
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            owner.lastStats = owner.statReader.readCpuTimes();
            // screenState multiplies the delay, so a value of 2 doubles the wait before message 1.
            sendEmptyMessageDelayed(1, owner.interval * owner.screenState);
        } else if(msg.what == 1) {
            if (owner.screenState == 2)
                owner.screenOff = true;
            // The cloud setting is a percentage; at 100 or more, high reaches 1.0 and the load
            // check is off for this pass.
            float high = CloudConfigReader.getInt("process_settings", "process_cpu_high", 15);
            high = high / 100;// 0.15f: 15%
            boolean checkCpu = (high < 1.0f);
            long []stats = owner.statReader.readCpuTimes();
            // A null read on either side skips the check; lastStats is still overwritten below, so
            // the next pass only rebuilds the baseline.
            if (stats == null || owner.lastStats == null)
                checkCpu = false;
            if (checkCpu) {
                int j = 0;
                // Any counter smaller than before means the counters restarted, so the deltas
                // would be meaningless and this pass is skipped.
                for ( ; j < 7; ++j) {
                    if (stats[j] < owner.lastStats[j])
                        break;
                }
                if (j < 7) {
                    checkCpu = false;
                }
            }
            // Defaults: back to message 1 after ten minutes, unless a sampling branch below
            // changes both.
            int nextOp = 1;
            owner.interval = 10 * 60 * 1000;
            if (checkCpu) {
                long totalCurrent = stats[0] + stats[1] + stats[2] + stats[3] + stats[4] + stats[5] + stats[6];
                long totalLast = owner.lastStats[0] + owner.lastStats[1] + owner.lastStats[2] + owner.lastStats[3] + owner.lastStats[4] + owner.lastStats[5] + owner.lastStats[6];
                // Counter 3 is removed from both totals, so load is the share of elapsed ticks
                // outside that counter; e.g. totals going from 1000 to 2000 with counter 3 going
                // from 600 to 1300 gives (700 - 400) / 1000 = 0.3.
                float load = (float)(totalCurrent - stats[3] - (totalLast - owner.lastStats[3])) / (totalCurrent - totalLast);
                
                owner.notifyCpuUsage(load);
                owner.lastCheckTime = System.currentTimeMillis();
                
                // Cleared before collectPids, so message 2 measures only processes snapshotted in
                // the same window that starts at this lastStats.
                owner.cpuProcs.clear();
                // An active event config always samples processes on its own interval; in normal
                // mode sampling happens only when load reaches the threshold, and message 2 then
                // follows after one minute times the screen multiplier.
                if (!owner.isNormalMode()) {
                    owner.collectPids();
                    owner.interval = owner.currentConfig.intervalSeconds * 1000;
                    nextOp = 2;
                } else if (load >= high) {
                    owner.collectPids();
                    owner.interval = 1 * 60 * 1000;
                    nextOp = 2;
                }
                
                owner.systemCpu = load;
            }
            owner.lastStats = stats;
            // The screen multiplier applies only in normal mode; an event config waits exactly its
            // interval.
            sendEmptyMessageDelayed(nextOp, (owner.isNormalMode() ? owner.screenState : 1) * owner.interval);
        } else if (msg.what == 2) {
            // Open times are loaded before collectAbnormalApps because buildAbnormalApp reads
            // them, and they are dropped again below once the list is built.
            owner.lastOpenTimes = owner.openDao.getAllAppInfos();
            ArrayList abnormalApps = owner.collectAbnormalApps();
            int nextOp = 1;
            boolean needLook = false;
            // Event mode sends the capped cpu_data reports; normal mode sends task usage reports
            // and learns whether any sample was marked for a thread dump.
            if (!owner.isNormalMode())
                owner.reportCpuData();
            else
                needLook = owner.reportTaskUsage();
            // Ten minutes unless thread sampling is queued, which comes back after one minute.
            owner.interval = 10 * 60 * 1000;
            if (needLook) {
                nextOp = 3;
                owner.interval = 1 * 60 * 1000;

                // Per-thread tick totals read now become the baseline that message 3 subtracts.
                for (ProcessCpuSample pcs : owner.cpuProcs)
                    if (pcs.needDump)
                        owner.loadThreadIds(pcs);
                    
            } else
                owner.cpuProcs.clear();

            // The map is emptied and released so it is not kept between windows.
            if (owner.lastOpenTimes != null) {
                owner.lastOpenTimes.clear();
                owner.lastOpenTimes = null;
            }
            
            if (abnormalApps != null && abnormalApps.size() > 0) {
                int highThreshold = CloudConfigReader.getInt("process_settings", "process_pid_high", 20);
                int avgThreshold = CloudConfigReader.getInt("process_settings", "process_pid_avg", 10);
                // Returning here also skips the config reset and the scheduling at the end, so
                // this pass queues no further message.
                if(highThreshold >= 100)
                    return;
                
                ResidualScanner abnormalCpuQuery = CloudQueryFactory.createAppCpuQuery();
                abnormalCpuQuery.isCancelled();
                ArrayList afiList = new ArrayList();
                Iterator it = abnormalApps.iterator();
                // Each abnormal app becomes a query item of package name, version code and
                // environment id.
                while (it.hasNext()) {
                    AbnormalCpuApp app = (AbnormalCpuApp)it.next();
                    afiList.add(new AppInfoItem(app.packageName, app.versionCode, (byte)app.envId));
                }
                AbnormalCpuFilterCallback callback = new AbnormalCpuFilterCallback(this, abnormalApps, avgThreshold, highThreshold, abnormalCpuQuery);
                abnormalCpuQuery.scan(afiList, callback);
            }
            long currTime = System.currentTimeMillis();
            // The time of an event-mode check gates scheduleConfig, which ignores new configs for
            // five minutes after it.
            if (!owner.isNormalMode()) {
                AppSettings.getInstance(owner.context).setLastEventCheckTime(currTime);
            }
            // An event config lasts for one measurement only; after this pass the watcher is back
            // in normal mode.
            owner.currentConfig = owner.normalConfig;
            sendEmptyMessageDelayed(nextOp, owner.interval * owner.screenState);
        } else if (msg.what == 3) {
            // Rounds to the nearest whole percent, e.g. 0.346 gives 35.
            int systemPercent = (int)(owner.systemCpu * 100.0f + 0.5f);
            for (ProcessCpuSample pcs : owner.cpuProcs) {
                if (pcs.needDump) {
                    owner.computeThreadCpu(pcs);
                    owner.reportHighCpuTask(pcs, systemPercent);
                }
            }
            // Thread data is discarded after reporting, and the cycle returns to a ten-minute load
            // check.
            owner.cpuProcs.clear();
            owner.interval = 10 * 60 * 1000;
            sendEmptyMessageDelayed(1, owner.interval * owner.screenState);
        }
    }
}
