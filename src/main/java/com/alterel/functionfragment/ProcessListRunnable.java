/*
 * Reads the engine's process list and collects each non-empty package name with its memory size
 * into a local map. It then makes sure the fragment has a ResultHelper, starts it with 1, and
 * starts the fragment's space scanner. A null or empty list skips only the map step.
 */
package com.alterel.functionfragment;

import android.text.TextUtils;

import com.alterel.func.process.ProcessModel;
import com.alterel.ui.resultpage.lite.ResultHelper;
import com.drarivik.cleaner.bean.JunkInfoBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProcessListRunnable implements Runnable
{
	final JunkStandardFragment fragment;

	ProcessListRunnable(JunkStandardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		List<JunkInfoBase> showArrayList = fragment.junkEngine.getProcessList();
		if (showArrayList != null && showArrayList.size() > 0) {
			Map<String, Long> mem = new HashMap<String, Long>();
			for (JunkInfoBase jib : showArrayList) {
				// Every entry is cast to ProcessModel, so the list must hold only that type.
				ProcessModel model = (ProcessModel) jib;
				if (!TextUtils.isEmpty(model.getPackageName())) {
					mem.put(model.getPackageName(), model.getMemorySize());
				}
			}
		}
		// The helper is created only once and reused on later runs.
		if (fragment.resultHelper == null) {
			fragment.resultHelper = new ResultHelper();
		}
		fragment.resultHelper.start(1);
		fragment.initSpaceScanner();
	}
}
