/*
 * Collects the fields of one junk scan-and-clean report row, keeping running totals in atomic
 * counters that any thread may add to. Callers either write a value once with a set method, or
 * accumulate with an add method and later copy the total into the row with the matching report
 * method. The add methods alone never touch the row. Sizes are divided by 1024 before being
 * stored, so a size of 5120 lands in the row as 5. fillDefaults resets every column it sets to
 * zero or false but leaves the counters untouched.
 */
package com.alterel.functionactivity.stat;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 对应新表"cmlite_junk_clean"
 */
public class JunkCleanStat extends BaseStatsReporter{
	/**
	 * Running totals fed only by the add methods and read only by the report methods, which copy
	 * them into the row.
	 */
	private AtomicInteger scanNum = new AtomicInteger(0);
	private AtomicInteger cleanNum = new AtomicInteger(0);
	private AtomicLong scanSize = new AtomicLong(0L);
	private AtomicLong cleanSize = new AtomicLong(0L);
	/**
	 * Filled by addCleanTime and copied by reportCleanTime without the 1024 scaling applied to the
	 * sizes.
	 */
	private AtomicLong cleanTime = new AtomicLong(0L);
			
	/**
	 * These public fields mirror the last value passed to setScanTime and setType, so callers can
	 * read them back; fillDefaults resets both to 0 through those setters.
	 */
	public int scanTime = 0;
	public int type = 0;

	public JunkCleanStat() {
		super("cmlite_junk_clean");
	}

	@Override
	public void fillDefaults() {
		setType(0);
		setScanSize(0);
		setCleanSize(0);
		setCleanNum(0);
		setScanNum(0);
		setScanCompleted(false);
		setCleanCompleted(false);
		setScanTime(0);
		setCleanTime(0);
		setFirst(false);
		setFirstScan(false);
	}
	
	/**
	 * 扫描线程增加扫描个数
	 * @param num
	 */
	public void addScanNum(int num) {
		scanNum.getAndAdd(num);
	}
	
	/**
	 * 扫描线程增加清理个数
	 * @param num
	 */
	public void addCleanNum(int num) {
		cleanNum.getAndAdd(num);
	}

	/**
	 * 扫描线程每次更新扫描结果的扫描大小
	 * @param size
	 */
	public void addScanSize(long size) {
		scanSize.getAndAdd(size);
	}
	
	/**
	 * 扫描线程每次更新扫描结果的清理大小
	 * @param size
	 */
	public void addCleanSize(long size) {
		cleanSize.getAndAdd(size);
	}
	
	/**
	 * 清理线程累计每次清理的耗时
	 * @param time
	 */
	public void addCleanTime(long time) {
		cleanTime.getAndAdd(time);
	}

	/**
	 * 设置垃圾扫描和清理
	 * @param type
	 */
	public JunkCleanStat setType(int type){
		// The column gets the value cast to byte, so only its low 8 bits reach the row, while the
		// int field keeps the full value.
		this.type = type;
		set("type1", (byte) type);
		return this;
	}
	
	/**
	 * 扫描线程一次写入
	 */
	public JunkCleanStat setScanSize(int scanSize) {	
		// Integer division truncates: 5120 is stored as 5 and anything below 1024 as 0.
		setInt("scansize", (scanSize / 1024));
		return this;
	}
	
	/**
	 * 扫描线程累计写入
	 */
	public JunkCleanStat reportScanSize() {	
		// Writes the accumulated total to the same scansize column as setScanSize, with the same
		// 1024 scaling, so whichever of the two runs last decides the column.
		setInt("scansize", (scanSize.intValue() / 1024));
		return this;
	}

	/**
	 * 清理线程一次写入
	 */
	public JunkCleanStat setCleanSize(int cleanSize) {	
		setInt("cleansize", (cleanSize/1024));
		return this;
	}
	
	/**
	 * 清理线程累计写入
	 */
	public JunkCleanStat reportCleanSize() {	
		// Shares the cleansize column with setCleanSize, so the later call wins.
		setInt("cleansize", (cleanSize.intValue()/1024));
		return this;
	}
	
	/**
	 * 清理线程一次写入
	 */
	public JunkCleanStat setCleanNum(int cleanNum) {	
		setInt("cleannum", cleanNum);
		return this;
	}
	
	/**
	 * 清理线程累计写入
	 */
	public JunkCleanStat reportCleanNum() {	
		set("cleannum", cleanNum.shortValue());
		return this;
	}
	
	/**
	 * 扫描线程一次写入
	 * @param scanNum
	 */
	public JunkCleanStat setScanNum(int scanNum) {
		setInt("scannum", scanNum);
		return this;
	}
	
	/**
	 * 扫描线程累计写入
	 */
	public JunkCleanStat reportScanNum() {
		set("scannum", scanNum.shortValue());
		return this;
	}
	
	/**
	 * 扫描结束上报
	 */
	public JunkCleanStat setScanCompleted(boolean scanCompleted) {
		set("scancompleted", scanCompleted);
		return this;
	}
	
	/**
	 * 清理结束上报
	 */
	public JunkCleanStat setCleanCompleted(boolean cleanCopleted) {
		set("cleancopleted", cleanCopleted);
		return this;
	}
	
	/**
	 * 扫面结束上报
	 */
	public JunkCleanStat setScanTime(int scanTime) {
		this.scanTime = scanTime;
		setInt("scantime", scanTime);
		return this;
	}
	
	/**
	 * 清理线程一次写入
	 * @param cleanTime
	 */
	public JunkCleanStat setCleanTime(int cleanTime) {
		setInt("cleantime", cleanTime);
		return this;
	}
	
	/**
	 * 清理线程累计写入
	 */
	public JunkCleanStat reportCleanTime() {
		// The sum of every addCleanTime call so far, stored as is.
		setInt("cleantime", cleanTime.intValue());
		return this;
	}
		
	/**
	 * 首次启动应用时report
	 * @param first
	 */
	public JunkCleanStat setFirst(boolean first){
		set("isfirst", first);
		return this;
	}
		

	/**
	 * 首次扫描时为true，后续扫描时为false
	 * @param isFirstScan
	 */
	public JunkCleanStat setFirstScan(boolean isFirstScan){
		set("isfirstscan", isFirstScan);
		return this;
	}
}
