/*
 * Receives a ProcessCleanModel for each process clean event.
 */
package com.alterel.scan;

import com.alterel.func.process.ProcessCleanModel;

public interface ProcessCleanCallback {
	public void onProcessClean(ProcessCleanModel model);
}
