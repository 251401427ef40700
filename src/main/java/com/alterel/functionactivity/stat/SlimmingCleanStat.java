/*
 * Fills the slimming clean report row, with defaults written by the no-argument constructor
 * instead of fillDefaults: 0xff for flag, type and status, 10 for both completion states, and zero
 * for sizes, counts and times. Scan and clean durations come from two ElapsedTimer instances: the
 * reset method starts one, and the matching report method writes its elapsed milliseconds as an
 * int. Sizes are divided by 1024 and stored as long.
 */
package com.alterel.functionactivity.stat;

public class SlimmingCleanStat extends BaseStatsReporter {
	ElapsedTimer scanTimer = new ElapsedTimer();
	ElapsedTimer cleanTimer = new ElapsedTimer();

	/**
	 * This constructor only passes the table name on; the column defaults come from the
	 * no-argument constructor alone.
	 */
	public SlimmingCleanStat(String tableName) {
		super(tableName);
	}

	public SlimmingCleanStat() {
		this("cmlite_slimming_clean");
		setFlag(0xff);
		setType(0xff);
		setCleanSize(0L);
		setScanSize(0L);
		setCleanNum(0);
		setScanNum(0);
		setScanCompleted(10);
		setCleanCompleted(10);
		setFirst(false);
		writeScanTime(0);
		writeCleanTime(0);
		setStatusId(0xff);
	}

	/**
	 * Maps true to 1 and false to 2, so isfirst is never 0 once set through setFirst.
	 */
	int toStatusCode(boolean b) {
		return b ? 1 : 2;
	}

	public void setFlag(int f) {
		setInt("f", f);
	}

	public void setType(int type) {
		setInt("type1", type);
	}

	public void setCleanSize(long cleanSize) {
		set("cleansize", cleanSize / 1024L);
	}

	public void setScanSize(long scanSize) {
		set("scansize", scanSize / 1024L);
	}

	public void setCleanNum(int cleanNum) {
		setInt("cleannum", cleanNum);
	}

	public void setScanNum(int scanNum) {
		setInt("scannum", scanNum);
	}

	public void setScanCompleted(int scanCompleted) {
		setInt("scancompleted", scanCompleted);
	}

	public void setCleanCompleted(int cleanCopleted) {
		setInt("cleancopleted", cleanCopleted);
	}

	public void setFirst(boolean first) {
		setInt("isfirst", toStatusCode(first));
	}

	private void writeScanTime(int scanTime) {
		setInt("scantime", scanTime);
	}

	public void resetScanTimer() {
		scanTimer.start();
	}

	/**
	 * Call resetScanTimer first; the value written is whatever elapsedMillis returns at this
	 * moment, cast to int.
	 */
	public void reportScanTime() {
		writeScanTime((int) scanTimer.elapsedMillis());
	}

	private void writeCleanTime(int cleanTime) {
		setInt("cleantime", cleanTime);
	}

	public void resetCleanTimer() {
		cleanTimer.start();
	}

	public void reportCleanTime() {
		writeCleanTime((int) cleanTimer.elapsedMillis());
	}

	public void setStatusId(int value) {
		setInt("statusid", value);
	}
}
