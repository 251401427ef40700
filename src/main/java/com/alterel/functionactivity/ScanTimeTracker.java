/*
 * Times a scan on BaseMovementActivity and reports the timings as a cm_scan_time record. Call
 * start first with the start timestamp, then setTotalCount once the tasks are known, then
 * onTaskDone for each finished task. The report goes out when the done count reaches the total, or
 * at once for zero tasks. It is sent only when start was given bMainProcess true.
 */
package com.alterel.functionactivity;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.kinfocreporter.ScanTimeReporter.EnumScanPoint;
import com.alterel.prefs.AppSettings;

public class ScanTimeTracker {

	public ScanTimeTracker(BaseMovementActivity activity) {
		this.activity = activity;
		startTime = 0;
		scanTime = 0;
		spentTime = 0;
		totalCount = 0;
		doneCount = 0;
		isSuccess = false;
		enabled = true;
		firstTime = false;
	}

	public void onTaskDone() {
		doneCount++;
		if (doneCount == totalCount) {
			// Example: start at 1000 and setTotalCount at 1500 give scanTime 500; the last task
			// finishing at 4000 gives spentTime 4000 - 500 - 1000 = 2500, the time since
			// setTotalCount.
			spentTime = System.currentTimeMillis() - scanTime - startTime;
			report();
		}
	}

	public void setTotalCount(int numTask) {
		totalCount = numTask;
		scanTime = System.currentTimeMillis() - startTime;
		if (totalCount == 0) {
			report();
		}
	}

	public void report() {
		if (enabled) {
		String strp = "p=" + Byte.toString((byte) 7);
		// t and t2 are whole seconds by integer division, so 2500 ms reports as 2; rt and rt2
		// carry the same spans in milliseconds.
		String strt1 = "&t=" + Long.toString(scanTime/1000);
		String strt2 = "&t2=" + Long.toString(spentTime/1000);
		String strs = "&s=" + (isSuccess ? "1" : "0");
		String strrt1 = "&rt=" + Long.toString(scanTime);
		String strrt2 = "&rt2=" + Long.toString(spentTime);
		String strfirst = "&first=" + (firstTime ? "1" : "0");
		String strs2 = "&s2=" + "0" ;
		activity.logDebug("ScanSpentTime:     " + (scanTime + spentTime));
		KInfocReporter.getInstance().reportData("cm_scan_time",
				strp + strt1 + strt2 + strs + strrt1 + strrt2 + strfirst + strs2);
		}
	}
	
	public void start(long startTime, boolean bMainProcess) {
		this.startTime = startTime;
		enabled = bMainProcess;
		// firstTime is read before the first-scan mark is set, so only the first scan at this
		// point reports first=1.
		firstTime = AppSettings.getInstance(activity).isFirstScan(EnumScanPoint.Move.getScanPointId());
		if (firstTime)
			AppSettings.getInstance(activity).setFirstScanDone(EnumScanPoint.Move.getScanPointId());
	}
	
	final BaseMovementActivity activity;
	private long startTime;
	private long scanTime;
	private long spentTime;
	private int totalCount;
	private int doneCount;
	private boolean isSuccess;
	private boolean enabled;
	private boolean firstTime;
}
