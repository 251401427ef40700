/*
 * Second half of a two-step CPU sampling. It reads current system CPU times and compares them with
 * the watcher's saved baseline to get overall usage. It then re-reads /proc stat for each pid that
 * ProcStatScanTask stored in highCpuPackages, turns each pid's CPU time growth into a share of
 * system time, and sorts the qualifying samples. The results are handed to the watcher's
 * addHighCpuApp, listener and report, and then the watcher's per-run collections are cleared.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.util.ProcStatReader;
import com.alterel.watcher.ProcessSample;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CpuUsageUpdateTask implements Runnable {

	final ProcessCpuInGameWatcher watcher;
	final String packageName;

	CpuUsageUpdateTask(ProcessCpuInGameWatcher watcher, String packageName) {
		this.watcher = watcher;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		// A failed read or an array whose length differs from the baseline makes the index sums
		// below meaningless, so the listener gets null and the run ends.
		long[] sSystemCpuTimes = new ProcStatReader().readSystemCpuTimes();
		if (null == sSystemCpuTimes || sSystemCpuTimes.length != watcher.cpuTimes.length) {
			watcher.listener.onAppList(null);
			return;
		}

		// Active time sums indices 0 to 6 except 3, and total time adds index 3 back. With a
		// baseline of active 1000 and total 5000 and a reading of active 1300 and total 6000,
		// cpuUsage is 300 / 1000 = 0.3.
		long systemActiveTimeBefore = watcher.cpuTimes[0] + watcher.cpuTimes[1]
				+ watcher.cpuTimes[2] + watcher.cpuTimes[4] + watcher.cpuTimes[5]
				+ watcher.cpuTimes[6];
		long systemActiveTimeNow = sSystemCpuTimes[0] + sSystemCpuTimes[1]
				+ sSystemCpuTimes[2] + sSystemCpuTimes[4] + sSystemCpuTimes[5]
				+ sSystemCpuTimes[6];
		long systemActiveTimeDiff = systemActiveTimeNow - systemActiveTimeBefore;
		
		long systemTimeBefore = watcher.cpuTimes[0] + watcher.cpuTimes[1] + watcher.cpuTimes[2] + watcher.cpuTimes[3]
				+ watcher.cpuTimes[4] + watcher.cpuTimes[5] + watcher.cpuTimes[6];
		long systemTimeNow = sSystemCpuTimes[0] + sSystemCpuTimes[1] + sSystemCpuTimes[2] + sSystemCpuTimes[3]
				+ sSystemCpuTimes[4] + sSystemCpuTimes[5] + sSystemCpuTimes[6];
		long systemTimeDiff = systemTimeNow - systemTimeBefore;
		watcher.cpuUsage = (float) systemActiveTimeDiff / systemTimeDiff;
		
		List<ProcessSample> samples = new ArrayList<ProcessSample>();
		ProcessSample sample = null;
		long[] stats;
		File procDir;
		String procFile;
		
		// Only pids that the earlier scan recorded are sampled; any other pid is skipped.
		final int[] segments = com.alterel.util.Process.getPids("/proc", null);
		for(int pid : segments) {
			if(!watcher.highCpuPackages.containsKey(pid)) {
				continue;
			}
			
			sample = (ProcessSample) watcher.highCpuPackages.get(pid);
			procDir = new File("/proc", Integer.toString(pid));
			procFile = new File(procDir, "stat").toString();
			String[] data = new String[6];
			stats = new long[6];
			if(com.alterel.util.Process.readProcFile(procFile, ProcStatReader.PROC_STAT_FORMAT, data, stats, null)) {
				final long utime = stats[3];
				final long stime = stats[4];
				// The sample's timestamp holds the utime+stime baseline from the scan, so this
				// leaves the growth since then. For example, a stored 500 and a current 560 give
				// 60.
				final long cpuTimeDiff = sample.timestamp = utime + stime - sample.timestamp;
				
				if(cpuTimeDiff > 0) {
					// The process name from ProcStatReader replaces the stat-file name only when
					// it is non-empty.
					String packageName = new ProcStatReader().getProcessName(pid);
					if(!TextUtils.isEmpty(packageName)) {
						sample.processName = packageName;
					}
					
					sample.timestamp = cpuTimeDiff;
					// The growth is divided by total system time. With the numbers above, 60 /
					// 1000 = 0.06, which clears the 0.01 cutoff.
					sample.cpuUsage = (float)cpuTimeDiff / systemTimeDiff;
					if(sample.cpuUsage >= 0.01f) {
						samples.add(sample);
					}
				}
			}
		}

		// Samples are handled highest first. A sample under 0.05 ends the loop once allApps holds
		// at least 5 entries, so every sample at 0.05 or more is always passed on.
		if (samples.size() > 0) {
			Collections.sort(samples, new CpuRateComparator(this));
			final List emptyRefs = new ArrayList();
			for (ProcessSample bean : samples) {
				if(bean.cpuUsage < 0.05f && watcher.allApps.size() >= 5) {
					break;
				}

				watcher.addHighCpuApp(bean, packageName, emptyRefs);
			}
			
			emptyRefs.clear();
			// The same alertApps list is cleared just below, so a listener that keeps the
			// reference later sees it empty.
			watcher.listener.onAppList(watcher.alertApps);
			watcher.reportHighCpuApps();
		} else {
			watcher.listener.onAppList(null);
		}

		// highCpuPackages is emptied, so every run needs a fresh ProcStatScanTask pass to build a
		// new baseline.
		watcher.alertApps.clear();
		samples.clear();
		watcher.highCpuPackages.clear();
	}
	
}
