/*
 * Orders CPU samples by their cpuUsage field, highest first, so CpuUsageUpdateTask can walk the
 * heaviest processes before the lighter ones.
 */
package com.alterel.ui.game;

import com.alterel.watcher.ProcessSample;

import java.util.Comparator;

class CpuRateComparator implements Comparator {

	final CpuUsageUpdateTask task;

	CpuRateComparator(CpuUsageUpdateTask task) {
		this.task = task;
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareByCpuRate((ProcessSample) object1, (ProcessSample) object2);
	}
	
	/**
	 * Returns -1 when the first sample uses more CPU, so 0.30 sorts before 0.10. Equal usage gives
	 * 0.
	 */
	public int compareByCpuRate(ProcessSample bean1, ProcessSample bean2) {
		if (bean1.cpuUsage > bean2.cpuUsage) {
			return -1;
		} else if (bean1.cpuUsage < bean2.cpuUsage) {
			return 1;
		} else {
			return 0;
		}
	}
}
