/*
 * Takes the ready process list and keeps the checked models that have a package name. It adds part
 * of them to the activity's processes as CpuProcessItems and to a new pendingList as models.
 * Grouped mode turns on when processes is non-empty, and processCount records its size.
 */
package com.alterel.ui.process;

import android.text.TextUtils;

import com.alterel.func.process.ProcessModel;

import java.util.ArrayList;
import java.util.List;

class TopProcessCallback implements ProcessListCallback {

	final CpuNormalActivity activity;

	TopProcessCallback(CpuNormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProcessListReady(List list) {
		if (list == null || list.size() <= 0) {
			return;
		}

		if (activity.pendingList != null) {
			activity.pendingList.clear();
		}

		ArrayList<ProcessModel> selected = new ArrayList<ProcessModel>();
		for (Object obj : list) {
			ProcessModel model = (ProcessModel) obj;
			if (model != null && model.isChecked() && !TextUtils.isEmpty(model.getPackageName())) {
				selected.add(model);
			}
		}

		if (selected.size() > 0) {
			activity.pendingList = new ArrayList<ProcessModel>();
			// The loop stops only when count exceeds limit, so up to limit plus one models are
			// taken: 5 selected gives limit 2 and 3 items, 1 selected gives 1 item.
			int limit = selected.size() / 2;
			if (limit < 1) {
				limit = 1;
			}
			int count = 0;
			for (ProcessModel model : selected) {
				if (count > limit) {
					break;
				}
				CpuProcessItem item = new CpuProcessItem();
				item.pkgName = model.getPackageName();
				// Items are appended to processes, which this method does not clear.
				activity.processes.add(item);
				activity.pendingList.add(model);
				count++;
			}
			selected.clear();
		}

		if (activity.processes != null && activity.processes.size() > 0) {
			activity.groupedMode = true;
		}

		activity.processCount = activity.processes.size();
	}
}
