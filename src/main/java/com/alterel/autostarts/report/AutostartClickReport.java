/*
 * Sends one stats row per autostart item with its click and page counters, on a background thread.
 * reportClicks hands the list to ClickReportTask, which feeds each item to reportRecord. The row
 * is filled through setters over the values from putDefaults, then sent.
 */
package com.alterel.autostarts.report;

import android.text.TextUtils;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.watcher.BackgroundThread;

import java.util.List;

public final class AutostartClickReport extends BaseStatsReporter {

	/**
	 * Null or empty lists are ignored; the list itself is handed to the task, not copied.
	 */
	public static void reportClicks(List records) {
		if (records == null || records.isEmpty()) return;

		BackgroundThread.postTask(new ClickReportTask(records));
	}

	public AutostartClickReport() {
		super("cmlite_autostart_click");
	}

	public void reportRecord(AutostartItem record) {
		// Items without counters are skipped, so no row is sent for them.
		if (record == null || !record.hasCounters()) return;

		// label goes to "appname" and packageName goes to "pkgname", the same mapping
		// ScanFlushTask uses.
		setAppName(record.label);
		setPackageName(record.packageName);

		// 1 marks a system app, 2 any other.
		setAppAttr(record.system ? 1 : 2);
		setClick(record.getSecondCount());
		setPage(record.getFirstCount());

		List names = record.getComponentNames();
		setActionNums(names == null ? 0 : names.size());

		// Counters are reset only after their values are copied into the row, so the next report
		// counts from zero.
		record.clearCounters();
		report();
	}

	@Override
	public void putDefaults() {
		super.putDefaults();
		putString("appname", "");
		putString("pkgname", "");
		putInt("appattr", 0);
		putInt("click", 0);
		putInt("page", 0);
		putInt("actionnums", 0);
	}

	@Override
	protected void putValues() {
		super.putValues();
	}

	/**
	 * An empty value is ignored, leaving the value already held, which putDefaults sets to "".
	 */
	public void setAppName(String value) {
		if (!TextUtils.isEmpty(value)) {
			putString("appname", value);
		}
	}

	public void setPackageName(String value) {
		if (!TextUtils.isEmpty(value)) {
			putString("pkgname", value);
		}
	}

	public void setAppAttr(int value) {
		putInt("appattr", value);
	}

	public void setClick(int value) {
		putInt("click", value);
	}

	public void setPage(int value) {
		putInt("page", value);
	}

	public void setActionNums(int value) {
		putInt("actionnums", value);
	}
}
