/*
 * Scan listener for BoostEngine. Each scan start is posted as a BoostStartEvent, and each
 * refreshed item adds 25 to the engine's progress and is logged. When all scans are done, it sets
 * progress to 100 and builds one BoostScanEvent from the engine's lagging, memory, CPU and
 * autostart states. Each state is marked with problem or normal bit values before the event is
 * posted with progress.
 */
package com.ixvatra.security.main.engine;

import com.alterel.common.CommonLog;
import com.alterel.ui.boost.BoostScanEngine.SCAN_TYPE;
import com.alterel.ui.boost.ScanListener;
import com.alterel.ui.boost.ScanResult;
import com.ixvatra.security.main.boost.event.BoostScanEvent;
import com.ixvatra.security.main.boost.event.BoostStartEvent;

 class BoostScanListener implements ScanListener {
	final BoostEngine engine;

	BoostScanListener(final BoostEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onScanStarted(SCAN_TYPE scan_type) {
		// Posted with a progress event whose cleaning mark is false.
		MainTabManager.sendMessage(true,
				new BoostStartEvent(scan_type), false);
	}

	@Override
	public void onScanResult(SCAN_TYPE scan_type, ScanResult scanresult) {
	}

	@Override
	public void onScanRefreshed(SCAN_TYPE scan_type, ScanResult scanresult) {
		engine.addProgress();
		// A null result still advances progress; only the log line is skipped.
		if (scanresult != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("内存扫描完成项: ").append(scan_type).append(" ");
			sb.append(scanresult.needsBoost());
			sb.append(scanresult.canBoost());

			LogUtil.logIndented("MainActBoostEngine", sb.toString());
		}
	}

	@Override
	public void onAllScanDone() {
		LogUtil.logIndented("MainActBoostEngine", "内存扫描完成");

		CommonLog.logMainEngine("boost engine finished");
		engine.completeProgress();
		BoostScanEvent boostscanevent = new BoostScanEvent(true);
		boostscanevent.setBoostStatus(engine.scanEngine.getLaggingState());
		// Lagging adds problem value 8 for flagged running items and 2 for remaining ones, passing
		// 0 when a condition is false, and only when lagging needs a boost. Memory uses 1, CPU 16,
		// and autostart 4 as a normal flag only.
		if (engine.scanEngine.getLaggingState().needsBoost()) {
			boostscanevent
					.addProblemFlags(engine.scanEngine.getLaggingState().hasFlaggedRunning() ? 8
							: 0);
			boostscanevent
					.addProblemFlags(engine.scanEngine.getLaggingState().hasRemaining() ? 2
							: 0);
		}
		boostscanevent.setSizeInfo(engine.scanEngine.getMemoryState());
		// needsBoost is tested first, so a state that both needs and can boost counts only as a
		// problem; e.g. memory needing a boost while CPU can only boost gives problem 1 and normal
		// 16.
		if (engine.scanEngine.getMemoryState().needsBoost())
			boostscanevent.addProblemFlags(1);
		else if (engine.scanEngine.getMemoryState().canBoost())
			boostscanevent.addNormalFlags(1);
		boostscanevent.setScanResult(engine.scanEngine.getCpuState());
		if (engine.scanEngine.getCpuState().needsBoost())
			boostscanevent.addProblemFlags(16);
		else if (engine.scanEngine.getCpuState().canBoost())
			boostscanevent.addNormalFlags(16);
		boostscanevent.setJunkInfo(engine.scanEngine.getAutostartState());
		if (engine.scanEngine.getAutostartState().canBoost())
			boostscanevent.addNormalFlags(4);
		MainTabManager.sendMessage(true, boostscanevent, false);
	}
}
