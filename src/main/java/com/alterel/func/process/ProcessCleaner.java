/*
 * Drives a one-shot memory clean: startClean checks preconditions, builds a ProcessScanFacade with
 * its configuration and starts the scan, while a ProcessCleanCallback finishes the work by killing
 * processes and filling the shared fields here. Results reach the caller only through the
 * ProcessCleanListener, which must be set first or the clean fails with -1. The package-private
 * fields are the state the callback reads and writes.
 */
package com.alterel.func.process;

import android.content.Context;

import com.alterel.clean.callback.ProcessCleanListener;
import com.alterel.func.process.ProcessCleanModel.CLEAN_RESULT;
import com.alterel.model.ExceptionRecord;
import com.alterel.model.MemoryExceptionManager;
import com.alterel.prefs.AppSettings;
import com.alterel.process.scan.ProcessScanFacade;
import com.alterel.process.scan.ScanConfig;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class ProcessCleaner {
	ProcessScanFacade scanner;
	private ScanConfig scanConfig;
	ProcessCleanModel cleanModel;
	long lastStartTime;
	long lastEndTime;
	ProcessCleanListener resultListener;
	int killedCount;
	long releasedBytes;
	private int scanType;
	private int scanMode;

	/**
	 * Removes from the recent exception records every package whose name appears in killedNames;
	 * null or empty input leaves them untouched.
	 */
	void removeCleanedFromCache(ArrayList<String> killedNames) {
		if (killedNames == null || killedNames.size() == 0)
			return;

		List<ExceptionRecord> cache = MemoryExceptionManager.getInstance().getRecentRecords();
		if (cache == null || cache.size() == 0)
			return;

		boolean flag;
		for (ExceptionRecord er : cache) {
			flag = false;
			for (String name : killedNames) {
				if (er.packageName.equals(name) == true) {
					flag = true;
					break;
				}
			}
			if (flag == true)
				MemoryExceptionManager.getInstance().removeProcess(er.packageName);
		}
	}

	List killedProcesses = null;

	private long getLastCleanTime() {
		return AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getLastCleanTime();
	}

	public ProcessCleaner(int scanMode) {
		scanner = null;
		scanConfig = null;
		cleanModel = new ProcessCleanModel();

		lastStartTime = 0;
		lastEndTime = 0;
		resultListener = null;
		killedCount = 0;
		releasedBytes = 0;
		// Scan type stays 2 unless setScanType is called before the scanner is built.
		scanType = 2;
		this.scanMode = ScanConfig.MODE_NONE;
		killedProcesses = null;
		this.scanMode = scanMode;
	}

	public void setResultListener(ProcessCleanListener cb) {
		resultListener = cb;
	}

	public void setScanType(int type) {
		scanType = type;
	}

	final void recordCleanResult(int cnt, float mem) {
		AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
				.saveCleanRecord(System.currentTimeMillis(), String.format("%1$.2f", mem) + "MB", cnt);
	}

	public int startClean() {
		int ret = 0;

		if (null == resultListener) {
			cleanModel.setResultCode(CLEAN_RESULT.FAIL);
			ret = -1;
			return ret;
		}
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		// A clean within ten seconds of the last recorded one, on either side of it, is refused
		// with TIMELIMIT and return value -2.
		if ((Math.abs(System.currentTimeMillis() - getLastCleanTime()) < 10 * 1000)) {
			cleanModel.setResultCode(CLEAN_RESULT.TIMELIMIT);
			resultListener.onProcessClean(cleanModel);
			ret = -2;
			return ret;
		}
		final ArrayList<String> killedNames = new java.util.ArrayList<String>();
		// The scanner and its callback are built only when no scanner exists; the callback clears
		// it when it finishes, so each new clean gets a fresh killedNames list.
		if (scanner == null) {
			scanner = new ProcessScanFacade();
			scanConfig = new ScanConfig();
			scanConfig.enableRootKill = true;
			scanConfig.cacheEnabled = true;
			scanConfig.source = scanType;
			scanConfig.currentLevel = scanMode;
			// Filtering is skipped when the memory utilities report mode 2.
			scanConfig.skipFilter = ProcessMemoryUtils.getInstance().getMode() == 2 ? true : false;
			if (killedProcesses == null) {
				killedProcesses = new ArrayList();
			} else {
				killedProcesses.clear();
			}

			scanner.setCallback(new ProcessCleanCallback(this, killedNames));
		}
		// This sample is the base that the callback adds freed bytes to.
		lastStartTime = ProcessMemoryUtils.getAvailableMemory();
		scanner.setConfig(scanConfig);
		scanner.startScan(context);
		return ret;
	}

}
