/*
 * Runs on its own named thread: first sets the service threshold from getFreqThreshold, then calls
 * startMonitor.
 */
package com.alterel.autostarts.core;

class MonitorThread extends Thread {
	final AutostartService service;

	MonitorThread(AutostartService service, String name) {
		super(name);
		this.service = service;
	}

	@Override
	public void run() {
		this.service.setThreshold(this.service.getFreqThreshold()); // 设置阈值
		this.service.startMonitor(); // 开始监控
	}
}
