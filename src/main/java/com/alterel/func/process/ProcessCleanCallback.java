/*
 * Receives scan results for a ProcessCleaner and carries out the clean: it kills checked
 * processes, totals the memory freed and reports the outcome through the cleaner's fields and
 * listener. It writes straight into the owner's killedCount, releasedBytes, killedProcesses and
 * cleanModel, so the cleaner must create killedProcesses before a scan delivers results. Cache
 * pruning runs on a ModelUpdateThread that reads the same killedNames list.
 */
package com.alterel.func.process;

import com.alterel.func.process.ProcessCleanModel.CLEAN_RESULT;
import com.alterel.process.scan.ScanResultListener;
import com.alterel.synipc.MemoryChangeParam;

import java.util.ArrayList;
import java.util.List;

class ProcessCleanCallback implements ScanResultListener {
	final ProcessCleaner owner;
	final ArrayList killedNames;
	ProcessCleanCallback(ProcessCleaner cleaner, ArrayList names){
		this.owner = cleaner;
		this.killedNames = names;
	}
	@Override
	public void onProcessFound(ProcessModel model) {

	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onProcessesReady(List modelList, int type) {
		// Only a result batch of type 1 triggers a clean; any other batch is ignored.
		if (type != 1) {
			return;
		}
		float mem = 0f;
		owner.releasedBytes = 0;
		owner.killedCount = 0;
		for (ProcessModel model : (List<ProcessModel>) modelList) {
			if (null != model && model.isChecked()) {
				// killedCount is reset above, so it counts only the processes killed in this clean.
				owner.killedCount++;
				owner.releasedBytes += model.getMemorySize();
				killedNames.add(model.getPackageName());
				ProcessKiller.killInBackground(model);
				owner.killedProcesses.add(model);
			}
		}
		// Converts bytes to megabytes, e.g. 3,145,728 bytes gives 3.0.
		mem = ((float) owner.releasedBytes) / 1024f / 1024f;
		if (mem < 0f) {
			mem = ((float) (owner.lastEndTime - owner.lastStartTime)) / 1024f / 1024f;
		}
		// The reported amount is never below half a megabyte, so a clean that frees 0 bytes still
		// records 0.5.
		if (mem <= 0.5) {
			mem = 0.5f;
		}
		if (owner.killedCount == 0) {
			owner.cleanModel.setResultCode(CLEAN_RESULT.ZERO_PROCESS);
		}
		// The thread starts only after the loop above has filled killedNames.
		new ModelUpdateThread(this).start();
		owner.lastEndTime = ProcessMemoryUtils.getAvailableMemory();
		long availMem;
		if ( 0 < owner.releasedBytes) {
				// Freed bytes are added to the available memory sampled when the clean started,
				// not to the reading just taken.
				availMem = owner.lastStartTime + owner.releasedBytes;

			MemoryChangeParam param
					= new MemoryChangeParam(11, availMem);

			ProcessMemoryCache.getInstance().setPendingSize(0);
			ProcessMemoryUtils.notifyChange(param);
			ProcessMemoryCache.getInstance().touch();
		}

		owner.recordCleanResult(owner.killedCount, mem);
		owner.cleanModel.setResultCode(CLEAN_RESULT.SUCCESS);
		owner.cleanModel.setKillProcessesCount(owner.killedCount);
		owner.cleanModel.setReleaseMemory(mem);

		if (owner.scanner != null) {
			owner.scanner = null;
		}

		if (owner.resultListener != null) {
			owner.resultListener.onProcessClean(owner.cleanModel);
		}
	}

}
