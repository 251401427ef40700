/*
 * Bundles one abnormal CPU app with the status and app information returned by the cleancloud
 * query and with an optional detail record, each kept as a plain field with its own getter and
 * setter.
 */
package com.alterel.func.process;

import com.alterel.cleancloud.AppInfoItem;
import com.alterel.cleancloud.ResultInfo;
import com.alterel.watcher.AbnormalCpuApp;

public class AbnormalCpuEntry {
	private AbnormalCpuApp cpuApp;
	private ResultInfo cleanCloudStatus;
	private AppInfoItem cleanCloudInfo;
	private AbnormalCpuDetail detail;

	public AbnormalCpuApp getCpuApp() {
		return cpuApp;
	}

	public void setCpuApp(AbnormalCpuApp cpuApp) {
		this.cpuApp = cpuApp;
	}

	public AppInfoItem getCleanCloudInfo() {
		return cleanCloudInfo;
	}

	public void setCleanCloudInfo(AppInfoItem cleanCloudInfo) {
		this.cleanCloudInfo = cleanCloudInfo;
	}

	public ResultInfo getCleanCloudStatus() {
		return cleanCloudStatus;
	}

	public void setCleanCloudStatus(ResultInfo cleanCloudStatus) {
		this.cleanCloudStatus = cleanCloudStatus;
	}

	public AbnormalCpuDetail getDetail() {
		return detail;
	}

	/**
	 * Storing a detail here does not change that detail's own owner field, which is fixed when the
	 * detail is constructed.
	 */
	public void setDetail(AbnormalCpuDetail detail) {
		this.detail = detail;
	}

}
