/*
 * Clean callback for BoostEngine. Each per-type skip notice becomes a finished BoostCleanEvent
 * with a size chosen by type and is sent through notifyResult. The count callback marks the whole
 * clean done with a ToggleEvent passed to finishClean. After that, per-type results are dropped
 * until the next startClean.
 */
package com.ixvatra.security.main.engine;

import com.alterel.common.CommonLog;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.ui.boost.BoostCallback;
import com.alterel.ui.boost.BoostScanEngine.SCAN_TYPE;
import com.alterel.ui.boost.BoostStateHolder;
import com.ixvatra.security.main.boost.event.BoostCleanEvent;
import com.ixvatra.security.main.boost.event.ToggleEvent;

 class BoostCleanListener implements BoostCallback {

	final BoostEngine engine;

	BoostCleanListener(final BoostEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onBoostStart(SCAN_TYPE scan_type) {
	}

	@Override
	public void onBoostFinished() {
	}

	@Override
	public void onBoostSkip(SCAN_TYPE scan_type) {
		LogUtil.logTagged("MainActBoostEngine", "清理完成项：" + scan_type);
		// The event is built as UNKNOWN and retyped below, so setType decides the reported type.
		BoostCleanEvent boostcleanevent = new BoostCleanEvent(
				SCAN_TYPE.UNKNOWN, false);
		boostcleanevent.setFinished(true);
		boostcleanevent.setType(scan_type);
		// AUTOSTART reports the process count, MEMORY the released memory with the boosted percent
		// as its duration, and CPU the current temperature; other types get no size set here.
		if (SCAN_TYPE.AUTOSTART == scan_type)
			boostcleanevent.setSize(BoostStateHolder.getInstance().processCount);
		else if (SCAN_TYPE.MEMORY == scan_type) {
			boostcleanevent.setSize(ProcessMemoryUtils.getReleasedMemory());
			boostcleanevent
					.setDuration(BoostStateHolder.getInstance().boostedPercent);
		} else if (SCAN_TYPE.CPU == scan_type)
			boostcleanevent.setSize(BoostStateHolder.getInstance().currentTemp);
		engine.notifyResult(boostcleanevent, true);
	}

	@Override
	public void onBoostCount(int i) {
		LogUtil.logTagged("MainActBoostEngine", "内存清理完成");
		CommonLog.logMainEngine("boost engine clean finished");
		ToggleEvent toggleevent = new ToggleEvent(true);
		toggleevent.setEnabled(true);
		toggleevent.setCount(BoostStateHolder.getInstance().disabledCount);
		// finishClean sets the engine's cleaning flag, sets progress to 100 and posts this event
		// with progress.
		engine.finishClean(toggleevent);
	}

	@Override
	public void onBoostEnd(SCAN_TYPE scan_type) {
	}
}
