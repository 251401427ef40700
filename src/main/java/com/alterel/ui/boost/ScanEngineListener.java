/*
 * Receives scan engine events, copies the figures the screen needs into the activity's fields and
 * forwards each event to the activity's handler as a message, so the UI work runs there. The
 * message codes are 17 for memory, 16 for lagging, 18 for CPU, 20 for game and 19 for autostart.
 * Fields are written before the message is sent, so the handler reads the values of the same
 * event; where arg1 is set, 1 marks a start or first result and 2 a refresh.
 */
package com.alterel.ui.boost;

import android.os.Message;

import com.alterel.ui.boost.BoostScanEngine.SCAN_TYPE;

class ScanEngineListener implements ScanListener {
	final BoostMainActivity activity;

	ScanEngineListener(BoostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScanStarted(SCAN_TYPE type) {
		// Only game scans report their start, as message 20 with arg1 1, which makes the handler
		// call onBoostInfo(true, null).
		if (!(type != SCAN_TYPE.GAME)) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 20;
			msg.arg1 = 1;
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onScanResult(SCAN_TYPE type, ScanResult result) {
		// A null or non-MemoryResult first result sends nothing, unlike a memory refresh, which
		// sends message 17 with whatever result arrived.
		if (type == SCAN_TYPE.MEMORY) {
			if (result != null && result instanceof MemoryResult) {
				MemoryResult r = (MemoryResult) result;
				activity.hasForegroundApps = r.pending;
				activity.processCount = r.count;
				activity.processState = r.resultType;
				Message msg = activity.handler.obtainMessage();
				msg.what = 17;
				msg.arg1 = 1;
				msg.obj = result;
				activity.handler.sendMessage(msg);
			}
		}
		else if (type == SCAN_TYPE.AUTOSTART) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 19;
			msg.arg1 = 1;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onScanRefreshed(SCAN_TYPE type, ScanResult result) {
		if (type == SCAN_TYPE.LAGGING) {
			if (result != null && result instanceof AutostartResult) {
				AutostartResult r = (AutostartResult) result;
				activity.runningScanCount = r.runningCount;
				activity.runningCleanCount = r.remainingCount;
				// Checked in order, so flagged running plus remaining gives stage 1; running alone
				// gives 2 and remaining alone gives 3. With neither, stage keeps its old value.
				if (r.hasFlaggedRunning() && r.hasRemaining()) {
					activity.stage = 1;
				}
				else if (r.hasRunning()) {
					activity.stage = 2;
				}
				else if (r.hasRemaining()) {
					activity.stage = 3;
				}
				Message msg = activity.handler.obtainMessage();
				msg.what = 16;
				msg.obj = result;
				activity.handler.sendMessage(msg);
			}
		}
		else if (type == SCAN_TYPE.MEMORY) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 17;
			msg.arg1 = 2;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}
		else if (type == SCAN_TYPE.CPU) {
			if (result != null && result instanceof CpuResult) {
				CpuResult r = (CpuResult) result;
				// The temperature is stored into cpuTemperature; message 5 later branches on whether
				// it is positive.
				activity.cpuTemperature = r.temperature;
				activity.scanList = r.items;
				activity.cpuRefreshed = r.hasCheckOut;
				activity.scanning = activity.hasForegroundApps;
				// cpuRefreshed follows hasCheckOut but is forced false when checkedOutFlag is set
				// and hasForegroundApps is false; message 11 then shows the CPU item in state 0
				// without the cache tip.
				if (r.checkedOutFlag && !activity.hasForegroundApps) {
					activity.cpuRefreshed = false;
				}
				activity.stageCode = r.cpuResultType;
				activity.cpuLevel = r.resultType;
				Message msg = activity.handler.obtainMessage();
				msg.what = 18;
				msg.obj = result;
				activity.handler.sendMessage(msg);
			}
		}
		else if (type == SCAN_TYPE.AUTOSTART) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 19;
			msg.arg1 = 2;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}
		else if (type == SCAN_TYPE.GAME) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 20;
			msg.arg1 = 2;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onAllScanDone() {
		// Marks boosting, and after 500 ms message 31 makes the handler call updateSummary.
		activity.boosting = true;
		if (activity.handler != null) {
			activity.handler.sendEmptyMessageDelayed(31, 500);
		}
	}
}
