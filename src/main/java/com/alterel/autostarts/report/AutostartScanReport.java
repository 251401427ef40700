/*
 * Defines the scan stats row and two entry points that fill it on a background thread.
 * reportScanned sends raw scanned receiver entries to ScanRecordsTask, which groups them per
 * package, while reportRecords sends prepared autostart items to ScanFlushTask. Each row starts
 * from the values set in putDefaults and is filled through the setters.
 */
package com.alterel.autostarts.report;

import android.text.TextUtils;

import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.watcher.BackgroundThread;

import java.util.List;

public final class AutostartScanReport extends BaseStatsReporter {

	/**
	 * Null or empty lists are ignored; the list is handed to the task without copying.
	 */
	public static void reportScanned(List list) {
		if (list == null) {
			return;
		}

		if (list.size() <= 0) {
			return;
		}

		BackgroundThread.postTask(new ScanRecordsTask(list));
	}

	/**
	 * The list is passed by reference, and ScanFlushTask clears it after reporting.
	 */
	public static void reportRecords(List records) {
		if (records == null || records.isEmpty()) return;

		BackgroundThread.postTask(new ScanFlushTask(records));
	}

	public AutostartScanReport() {
		super("cmlite_autostart_scan");
	}

	@Override
	public void putDefaults() {
		super.putDefaults();
		putString("appname", "");
		putString("pkgname", "");
		putInt("appstate", 0);
		putInt("appattr", 0);
		putInt("action", 0);
		putInt("actionnums", 0);
		putInt("rcvnums", 0);
		putInt("vercode", 0);
		putString("vername", "");
		putInt("isstub", 0);
		putString("toppkgname", "");
	}

	@Override
	protected void putValues() {
		super.putValues();
	}

	/**
	 * Empty strings are ignored here and in the other string setters, leaving the value already
	 * held, "" after putDefaults.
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

	public void setAppState(int value) {
		putInt("appstate", value);
	}

	public void setAppAttr(int value) {
		putInt("appattr", value);
	}

	/**
	 * Takes a bitmask of actions, which the callers build with AutostartHelper.toBitmask.
	 */
	public void setAction(int value) {
		putInt("action", value);
	}

	public void setActionNums(int value) {
		putInt("actionnums", value);
	}

	public void setRcvNums(int value) {
		putInt("rcvnums", value);
	}

	public void setVerCode(int value) {
		putInt("vercode", value);
	}

	public void setVerName(String value) {
		if (!TextUtils.isEmpty(value)) {
			putString("vername", value);
		}
	}

	/**
	 * Stored as 1 for true and 0 for false.
	 */
	public void setStub(boolean value) {
		putInt("isstub", value ? 1 : 0);
	}

	public void setTopPackageName(String value) {
		if (!TextUtils.isEmpty(value)) {
			putString("toppkgname", value);
		}
	}
}
