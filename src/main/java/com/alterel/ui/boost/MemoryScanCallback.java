/*
 * Turns a finished process scan into a MemoryResult. It filters the process list through the
 * engine, records used percent, scan size and level, stores the result on the engine and tells the
 * engine's listener. It then queues memory for cleaning when the result allows, and during the
 * first scan counts a round.
 */
package com.alterel.ui.boost;

import android.util.Log;

import com.alterel.func.process.ProcessMemoryCache;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.func.process.ProcessModel;
import com.alterel.process.scan.ScanResultListener;
import com.alterel.ui.boost.BoostScanEngine.SCAN_TYPE;

import java.util.List;

class MemoryScanCallback implements ScanResultListener {
	final BoostScanEngine engine;
	final boolean merge;

	MemoryScanCallback(BoostScanEngine engine, boolean merge) {
		this.engine = engine;
		this.merge = merge;
	}

	@Override
	public void onProcessFound(ProcessModel model) {
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onProcessesReady(List processes, int type) {
		// Only type 1 lists are handled; null lists or any other type leave the engine untouched.
		if (processes == null || type != 1) {
			return;
		}
		// A fresh scan sets the process cache timeout to its long cache time; scans served from
		// cache keep the old timeout.
		if (!engine.usingCache) {
			ProcessMemoryCache.getInstance().updateTimeout(ProcessMemoryCache.getInstance().getLongCacheTime());
		}
		List models = engine.filterProcesses(processes);
		MemoryResult tmp = new MemoryResult();
		tmp.pending = engine.hasScanData;
		tmp.items = models;
		tmp.count = ProcessMemoryUtils.getUsedPercent();
		tmp.time = engine.totalScanSize;
		tmp.merge = merge;
		tmp.flagged = true;
		tmp.resultType = BoostUtils.getLevelForTemp(tmp.count, engine.hasScanData);
		// Stored with or without a listener, so the check below uses this scan's state.
		engine.memoryState = tmp;
		if (engine.listener != null) {
			engine.listener.onScanRefreshed(SCAN_TYPE.MEMORY, tmp);
			if (engine.debugLog) {
				Log.e("test", "------mHasMemoryToClean--------"+engine.hasScanData);
			}
		}
		if (engine.memoryState.canBoost() || engine.memoryState.needsBoost()) {
			engine.cleaner.addPending(SCAN_TYPE.MEMORY);
		}
		// During the first scan each memory result raises scanRound by one before finishIfReady is
		// called, so that call sees the new count.
		if (engine.firstScan) {
			engine.scanRound = engine.scanRound + 1;
			engine.finishIfReady();
		}
	}
}
