/*
 * Wraps one BoostScanEngine for the main tab. startScan and startClean reset progress to 0 and
 * attach fresh listeners. Those listeners report back through addProgress, completeProgress,
 * notifyResult and finishClean, and each result is posted as an event through MainTabManager. The
 * cleaning flag, guarded by lock, lets finishClean close a clean so that per-type results arriving
 * after it are not posted.
 */
package com.ixvatra.security.main.engine;

import android.content.Context;

import com.alterel.common.CommonLog;
import com.alterel.ui.boost.BoostOptions;
import com.alterel.ui.boost.BoostScanEngine;
import com.ixvatra.security.MoSecurityApplication;
import client.core.model.BaseEvent;

public class BoostEngine {

	private int scanProgress = 0;
	/**
	 * Set by finishClean and cleared by startClean; while it is true, notifyResult posts nothing.
	 */
	private boolean cleaning = false;
	BoostScanEngine scanEngine = null;
	private Object lock = new Object();

	public BoostEngine() {
		Context c = MoSecurityApplication.getInstance().getApplicationContext();
		BoostOptions boostOptions = new BoostOptions();
		boostOptions.level = 0;
		scanEngine = new BoostScanEngine(c, true);
		scanEngine.setScanConfig(boostOptions);
	}

	public void startScan() {
		scanProgress = 0;

		LogUtil.logTagged("MainActBoostEngine", "start boost scan");
		CommonLog.logMainEngine("boost scan start");
		scanEngine.setListener(new BoostScanListener(this));
		scanEngine.startScan(true);
	}

	public void startClean() {
		LogUtil.logTagged("MainActBoostEngine", "内存开始清理");
		scanProgress = 0;
		cleaning = false;
		scanEngine.setCleanCallback(new BoostCleanListener(this));
		scanEngine.startClean();
	}

	public void resume() {
	}

	public void pause() {
	}

	public void cancelScan() {
		if (scanEngine != null)
			scanEngine.stop(true);
	}

	public void setProgress(int progress) {
		scanProgress = progress;
	}

	public int getProgress() {
		return scanProgress;
	}

	/**
	 * Each refreshed scan item adds 25, so four items reach 100; the cap holds any further items
	 * at 100, e.g. 100 + 25 = 125 becomes 100.
	 */
	final void addProgress() {
		scanProgress += 25;
		if (scanProgress > 100)
			scanProgress = 100;
	}

	final void completeProgress() {
		scanProgress = 100;
	}

	private void finishProgress() {
		scanProgress = 100;
	}

	/**
	 * Takes both the instance monitor and lock; the event is posted only if finishClean has not
	 * run since the last startClean.
	 */
	final synchronized void notifyResult(BaseEvent baseevent, boolean flag) {
		synchronized (lock) {
			if (!cleaning) {
				MainTabManager.sendMessage(flag, baseevent, true);
				return;
			}
		}
	}

	synchronized void finishClean(BaseEvent baseevent) {
		synchronized (lock) {
			cleaning = true;
			finishProgress();
			MainTabManager.sendMessage(true, baseevent, true);
		}
	}
}
