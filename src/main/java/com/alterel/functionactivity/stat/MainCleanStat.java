/*
 * Builds the main-clean report row. Scores, times, spaces and completion state go straight into
 * columns, while wrong-item ids for the scan and for what is left after cleaning are kept in two
 * fixed arrays and encoded as strings. Those strings are rebuilt in beforeReport, and also on each
 * slot write when immediateUpdate is set. setCleanCompleted with 2 snapshots the enabled flag from
 * AppDataManager, and afterReport turns that flag off after the report if the snapshot was true.
 * applyScanResult and applyCleanResult copy a ScoreResult's score and three wrong ids to the scan
 * or leave side.
 */
package com.alterel.functionactivity.stat;

import com.alterel.service.AppDataManager;
import com.ixvatra.security.util.ScoreResult;

/**
 * 清理主界面
 */
public class MainCleanStat extends BaseStatsReporter {

	/**
	 * Both arrays get 8 slots but only indices 0 to 2 have setters, so the other five stay 0 and
	 * still appear in each encoded string.
	 */
	private static int slotCount = 8;
	/**
	 * Changed only by setCleanCompleted(2); other states leave it as it was, so it carries over to
	 * later reports.
	 */
	boolean needRestore = false;
	
	int[] scanWrongIds = new int[slotCount];

	int[] leaveWrongIds = new int[slotCount];
	
	public MainCleanStat() {
		super("cmlite_main_clean");
	}
	
	@Override
	public void fillDefaults() {
		setFlag(0);
		setScanTime(0);
		setCleanTime(0);
		setScanScore(0);
		setCleanScore(0);
		setScanSpace(0);
		setCleanSpace(0);
		setScanCompleted(false);
		// The default clean state 3 does not take the state-2 branch, so no flag snapshot is taken
		// here.
		setCleanCompleted(3);
		setFirst(false);
		set("leavewrongitem", "");
		set("scanwrongitem", "");	
		setBoostText("");
		setSlimingText("");
		// Appending the empty string keeps any path already stored instead of clearing it.
		appendOpPath("");
	}
	
	public MainCleanStat setFlag(int f) {
		setInt("f", f);
		return this;
	}
	
	/**
	 * 设置扫描的过程用时
	 * @param scanTime
	 * @return
	 */
	public MainCleanStat setScanTime(int scanTime) {
		setInt("scantime", scanTime);
		return this;
	}
	
	/**
	 * 设置清理的过程用时
	 * @param cleanTime
	 * @return
	 */
	public MainCleanStat setCleanTime(int cleanTime) {
		setInt("cleantime", cleanTime);
		return this;
	}
	
	/**
	 * 扫描是扫描的结果分数
	 * @param scanScore
	 * @return
	 */
	public MainCleanStat setScanScore(int scanScore) {
		setInt("sscore", scanScore);
		return this;
	}
	
	/**
	 * 清理是清理后的结果分
	 * @param cleanScore
	 * @return
	 */
	public MainCleanStat setCleanScore(int cleanScore) {
		setInt("escore", cleanScore);
		return this;
	}
	
	/**
	 * 扫描垃圾总数
	 * @param scanSpace
	 * @return
	 */
	public MainCleanStat setScanSpace(int scanSpace) {
		setInt("sspace", scanSpace);
		return this;
	}

	/**
	 * 清理垃圾总数
	 * @param cleanSpace
	 * @return
	 */
	public MainCleanStat setCleanSpace(int cleanSpace) {
		setInt("espace", cleanSpace);
		return this;
	}
	
	/**
	 * 扫描是否完成
	 * @param scanCompleted
	 * @return
	 */
	public MainCleanStat setScanCompleted(boolean scanCompleted) {
		set("scancompleted", scanCompleted);
		return this;
	}

	/**
	 * 清理完成状态，为2时记录是否需要恢复标记
	 * @param cleanCompleted
	 * @return
	 */
	public MainCleanStat setCleanCompleted(int cleanCompleted) {
		setInt("cleancompleted", cleanCompleted);
		// Only state 2 reads the enabled flag.
		if(cleanCompleted == 2){
			needRestore = AppDataManager.getInstance().isEnabledFlag();
		}
		return this;
	}

	// 需要时恢复标记
	@Override
	protected void afterReport() {
		// Runs after the report has been made and acts only when the last state-2 call found the
		// flag on.
		if(needRestore){
			AppDataManager.getInstance().setEnabledFlag(false);
		}
	}
	/**
	 * 用户启动应用第一次清理时为1
	 * @param first
	 * @return
	 */
	public MainCleanStat setFirst(boolean first) {
		set("isfirst", first);
		return this;
	}

	/**
	 * Each slot setter rebuilds the encoded column at once only when immediateUpdate is set;
	 * otherwise beforeReport does it.
	 */
	public MainCleanStat setScanWrongItem0(int wrongId) {
		scanWrongIds[0] = wrongId;
		if(immediateUpdate) updateScanWrongItem();
		return this;
	}
	public MainCleanStat setScanWrongItem1(int wrongId) {
		scanWrongIds[1] = wrongId;
		if(immediateUpdate) updateScanWrongItem();
		return this;
	}
	public MainCleanStat setScanWrongItem2(int wrongId) {
		scanWrongIds[2] = wrongId;
		if(immediateUpdate) updateScanWrongItem();
		return this;
	}

	public MainCleanStat setLeaveWrongItem0(int wrongId) {
		leaveWrongIds[0] = wrongId;
		if(immediateUpdate) updateLeaveWrongItem();
		return this;
	}
	public MainCleanStat setLeaveWrongItem1(int wrongId) {
		leaveWrongIds[1] = wrongId;
		if(immediateUpdate) updateLeaveWrongItem();
		return this;
	}
	public MainCleanStat setLeaveWrongItem2(int wrongId) {
		leaveWrongIds[2] = wrongId;
		if(immediateUpdate) updateLeaveWrongItem();
		return this;
	}
	
	@Override
	protected void beforeReport() {
		// Rebuilding both strings just before sending makes the row carry the current slot values
		// even when immediateUpdate was off.
		updateLeaveWrongItem();
		updateScanWrongItem();
	}
	
	private MainCleanStat updateLeaveWrongItem() {
		// The encoding is P followed by each id as at least two digits: ids 5, 12, 0 and five more
		// zeros give P0512 followed by 00 five times, 17 characters in all.
		StringBuilder builder = new StringBuilder("P");
		for(int f : leaveWrongIds){
			builder.append(String.format("%02d", f));
		}
		set("leavewrongitem", builder.toString());
		return this;
	}
	
	private MainCleanStat updateScanWrongItem() {
		StringBuilder builder = new StringBuilder("P");
		for(int f : scanWrongIds){
			builder.append(String.format("%02d", f));
		}
		set("scanwrongitem", builder.toString());
		return this;
	}

	/**
	 * boost区可能文案
	 * @param text
	 * @return
	 */
	public MainCleanStat setBoostText(CharSequence text) {
		set("boosttxt", text == null ? "" : text.toString());
		return this;
	}

	/**
	 * sliming区可能标语
	 * @param text
	 * @return
	 */
	public MainCleanStat setSlimingText(CharSequence text) {
		set("slimingtxt", text == null ? "" : text.toString());
		return this;
	}
	
	/**
	 * Concatenates onto the stored path, so each call extends it; recordAction does exactly the
	 * same.
	 */
	public MainCleanStat appendOpPath(String p) {
		set("oppath", getString("oppath", "") + p);
		return this;

	}

	public MainCleanStat recordAction(String p) {
		return appendOpPath(p);
	}

	public MainCleanStat setCleanState(int cleanCompleted) {
		return setCleanCompleted(cleanCompleted);
	}
	
	/**
	 * ScoreResult supplies three wrong ids, matching the three slot setters per side.
	 */
	public void applyScanResult(ScoreResult r) {
		setScanScore(r.getScore());
		setScanWrongItem0(r.getWrongId0());
		setScanWrongItem1(r.getWrongId1());
		setScanWrongItem2(r.getWrongId2());
	}

	public void applyCleanResult(ScoreResult r) {
		setCleanScore(r.getScore());
		setLeaveWrongItem0(r.getWrongId0());
		setLeaveWrongItem1(r.getWrongId1());
		setLeaveWrongItem2(r.getWrongId2());
	}
}
