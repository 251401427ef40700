/*
 * Fills the main-click report row with a flag, a type, a first-run mark, scan and click times and
 * scan completion, each written to its own column by a chainable setter. fillDefaults sets every
 * one of them to zero or false.
 */
package com.alterel.functionactivity.stat;

/**
 * 目前在主界面扫描黑字报.
 */
public class MainClickStat extends BaseStatsReporter {
	
	public MainClickStat() {
		super("cmlite_main_click");
	}
	
	@Override
	public void fillDefaults() {
		setFlag(0);
		setType(0);
		setFirst(false);
		setScanTime(0);
		setClickTime(0);
		setScanCompleted(false);
	}
	
	/**
	 * @param f
	 * @return
	 */
	public MainClickStat setFlag(int f) {
		setInt("f", f);
		return this;
	}
	
	/**
	 * @param type
	 * @return
	 */
	public MainClickStat setType(int type) {
		setInt("type1", type);
		return this;
	}
	
	/**
	 * 用户启动应用第一次清理扫描的时为true
	 * @param first
	 * @return
	 */
	public MainClickStat setFirst(boolean first) {
		set("isfirst", first);
		return this;
	}

	/**
	 * Writes the same isfirst column as setFirst, so the two calls overwrite each other.
	 */
	public MainClickStat setCleaningDone(boolean done) {
		return setFirst(done);
	}
	
	/**
	 * 扫描动画结束。
	 * @param scanTime
	 * @return
	 */
	public MainClickStat setScanTime(int scanTime) {
		setInt("scantime", scanTime);
		return this;
	}
		
	/**
	 * 用户点击的时候，也是真正进入到扫描清理界面。
	 * @param clickTime
	 * @return
	 */
	public MainClickStat setClickTime(int clickTime) {
		setInt("clicktime", clickTime);
		return this;
	}

	/**
	 * 扫描是否完成
	 * @param scanCompleted
	 * @return
	 */
	public MainClickStat setScanCompleted(boolean scanCompleted) {
		set("scancompleted", scanCompleted);
		return this;
	}	
}
