/*
 * Stores one sample pairing an abnormal CPU app with a time value and an integer CPU rate, through
 * accessors that check neither number.
 */
package com.alterel.func.process;

import com.alterel.watcher.AbnormalCpuApp;

public class CpuUsageRecord {
	private long time;
	private AbnormalCpuApp app;
	private int cpuRate;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public AbnormalCpuApp getApp() {
		return app;
	}

	public void setApp(AbnormalCpuApp app) {
		this.app = app;
	}

	public int getCpuRate() {
		return cpuRate;
	}

	public void setCpuRate(int cpuRate) {
		this.cpuRate = cpuRate;
	}

}
