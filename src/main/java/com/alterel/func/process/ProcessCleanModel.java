/*
 * Serializable result of a process clean: a CLEAN_RESULT status that starts as UNKNOW, a count of
 * killed processes and a released memory amount, each set and read through accessors.
 */
package com.alterel.func.process;

import java.io.Serializable;

public class ProcessCleanModel implements Serializable {

	/** 清理线程状态 */
	private CLEAN_RESULT mResultCode = CLEAN_RESULT.UNKNOW;
	/** 清理进程数目 */
	private int mKillProcessesCount;
	/** 清理内存大小 */
	private float mReleaseMemory;
	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = -2089291366515665201L;

	public ProcessCleanModel() {
		super();
	}

	public CLEAN_RESULT getResultCode() {
		return mResultCode;
	}

	/**
	 * 设置清理结果状态码
	 */
	public void setResultCode(CLEAN_RESULT newStatus) {
		this.mResultCode = newStatus;
	}

	/**
	 * 返回清理进程数目
	 */
	public int getKillProcessesCount() {
		return mKillProcessesCount;
	}

	/**
	 * 设置清理进程数目
	 */
	public void setKillProcessesCount(int process_number) {
		this.mKillProcessesCount = process_number;
	}

	/**
	 * 返回清理内存的数目
	 */
	public float getReleaseMemory() {
		return mReleaseMemory;
	}

	/**
	 * 设置清理内存的数目
	 */
	public void setReleaseMemory(float release_memory) {
		this.mReleaseMemory = release_memory;
	}

	public enum CLEAN_RESULT {
		UNKNOW, FAIL, TIMELIMIT, ZERO_PROCESS, SUCCESS
	}
}
