/*
 * A scan task that pulls process models one at a time from a ProcessModelSource, kills each
 * checked one and adds the memory it held to the shared MemoryStats. The context and model source
 * must both be set before scan; otherwise it returns true without killing anything. Progress goes
 * to the inherited callback as message 2 for each model and message 1 at the end, and the optional
 * reports bracket the run with start and stop calls.
 */
package com.alterel.func.process;

import android.content.Context;

import com.alterel.junkcleandata.JunkReport;
import com.alterel.scan3.BaseScanTask;
import com.alterel.scan3.CancelSignal;
import com.alterel.synipc.MemoryChangeParam;
import com.alterel.ui.process.MemoryStats;

public class ProcessCleanTask extends BaseScanTask {
	
	private String taskName;
	private Context context;
	private ProcessModelSource modelSource;
	private JunkReport backupReport;
	private JunkReport report;
	
	public ProcessCleanTask() {
		taskName = "ProcessCleanTask";
		context = null;
		modelSource = null;
		backupReport = null;
		report = null;
	}
	
	public ProcessCleanTask(String name) {
		taskName = name;
		context = null;
		modelSource = null;
		backupReport = null;
		report = null;
	}
	
	public void setModelSource(ProcessModelSource ms) {
		modelSource = ms;
	}
	
	public void setContext(Context c) {
		context = c;
	}
	
	public void setReport(JunkReport r) {
		report = r;
	}
	
	public void setBackupReport(JunkReport bakReport) {
		backupReport = bakReport;
	}

	@Override
	public String getName() {
		// E.g. the default name gives "processcleantaskCleanTask".
		return taskName.toLowerCase() + "CleanTask";
	}

	@Override
	public boolean scan(CancelSignal cancelSignal) {
        if (null != report) {
            report.startTask(taskName);
        }
        if (null != backupReport) {
            backupReport.startTask(taskName);
        }
		try {
            if (null != context && null != modelSource) {
                long releasedBytes = 0;
                MemoryStats stats = MemoryStats.getInstance();
                stats.start();
                // The loop ends when the source returns null or the cancel signal fires; a null
                // signal means the pass cannot be cancelled.
                for (ProcessModel model = modelSource.getNextModel();
                        (null != model && (null == cancelSignal || !cancelSignal.isCancelled()));
                        model = modelSource.getNextModel()) {
                    
                    if (null != callback) {
                        callback.onMessage(2, 0, 0, model);
                    }
                    if (null != model && model.isChecked() ) {
                    	stats.addSize(model.getMemorySize());
                    	stats.increment();
						releasedBytes += model.getMemorySize();
                        ProcessKiller.killInBackground(model);
                    }
                }
                // Estimated available memory is the current reading plus everything killed in this
                // pass, sent as change type 12.
                long availMem = ProcessMemoryUtils.getAvailableMemory() + releasedBytes;
                MemoryChangeParam param
                        = new MemoryChangeParam(12, availMem);
                ProcessMemoryUtils.notifyChange(param);
                stats.setTotal(releasedBytes);
            } else {
                return true;
            }
        } finally {
            // Runs even on the early return or an exception, so the callback always gets the
            // finish message.
            if (null != callback) {
                callback.onMessage(1, 0, 0, null);
            }
        }
        // When the context or model source is missing, the return inside the try skips these stop
        // calls.
        if (null != report) {
            report.stopTask(taskName);
        }
        if (null != backupReport) {
            backupReport.stopTask(taskName);
        }
        return true;
    }

}
