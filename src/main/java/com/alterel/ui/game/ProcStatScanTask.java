/*
 * First half of a two-step CPU sampling. It walks every pid under /proc, parses each stat file,
 * and stores a baseline sample per pid in the watcher's highCpuPackages for CpuUsageUpdateTask to
 * compare against later.
 */
package com.alterel.ui.game;

import com.alterel.util.ProcStatReader;
import com.alterel.watcher.ProcessSample;

import java.io.File;

class ProcStatScanTask implements Runnable {

	final ProcessCpuInGameWatcher watcher;

	ProcStatScanTask(ProcessCpuInGameWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void run() {
		String procFile;
		long[] stats;
		File procDir;
		int[] segments = com.alterel.util.Process.getPids("/proc", null);
		for(int pid : segments) {
			procDir = new File("/proc", Integer.toString(pid));
			procFile = new File(procDir, "stat").toString();
			String[] data = new String[6];
			stats = new long[6];
			if(com.alterel.util.Process.readProcFile(procFile, ProcStatReader.PROC_STAT_FORMAT, data, stats, null)) {
				ProcessSample sample = new ProcessSample();
				// The name comes from the stat file; CpuUsageUpdateTask may replace it later.
				sample.processName = data[0];
				
				final long utime = stats[3];
				final long stime = stats[4];
				// Only pids with a non-zero stats[5] are recorded. The timestamp field holds the
				// utime+stime baseline that CpuUsageUpdateTask subtracts, and a repeated pid
				// replaces its earlier sample.
				if(0 != stats[5]) {
					sample.timestamp = utime + stime;
					sample.pid = pid;
					watcher.highCpuPackages.put(pid, sample);
				}
			}
		}

	}

}
