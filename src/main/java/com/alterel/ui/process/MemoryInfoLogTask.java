/*
 * Writes the stats' text form to the op log under MemoryInfo, then records an InfoGet memory
 * event.
 */
package com.alterel.ui.process;

import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.util.OpLog;

class MemoryInfoLogTask implements Runnable {
	final MemoryStats info;
	
	MemoryInfoLogTask(MemoryStats info) {
		this.info = info;
	}
	
	@Override
	public void run() {
		OpLog.log("MemoryInfo", info.toString());
		ProcessMemoryUtils.recordEvent("InfoGet");
	}
	
}
