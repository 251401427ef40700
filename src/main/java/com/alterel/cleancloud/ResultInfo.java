/*
 * Carries the attributes of a scan result, including CPU usage figures and optional ShowInfo text.
 * The constructor sets rank to -1 and its other assigned fields to zero or false. toString prints
 * only the language mismatch flag, both CPU values and the ShowInfo, printing an empty string when
 * ShowInfo is null.
 */
package com.alterel.cleancloud;

public class ResultInfo {
	public boolean isFinal;
	public String tag;
	public int status;
	public int rank;
	public int level;
	public int priority;
	public boolean resultLangMismatch;
	public boolean hasResult;
	public boolean isSilent;
	public byte maxCpuUsage;
	public byte avgCpuUsage;
	public ShowInfo showInfo;
	public boolean isHidden;
	public boolean isLocked;

	public ResultInfo() {
		this.status = 0;
		this.rank = -1;

		this.level = 0;
		this.priority = 0;
		this.resultLangMismatch = false;
		this.hasResult = false;

		this.maxCpuUsage = 0;
		this.avgCpuUsage = 0;

		this.isHidden = false;
		this.isLocked = false;
	}

	public String toString() {
		return "[mResultLangMissmatch:" + this.resultLangMismatch + ", mMaxCPUUsage:" + this.maxCpuUsage + ", mAvgCPUUsage:" + this.avgCpuUsage
				+ ", mShowInfo:" + (this.showInfo == null ? "" : this.showInfo.toString()) + "]";
	}
}
