package com.alterel.scan3;

import com.drarivik.cleaner.bean.JunkInfoBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The big file scan: BigFileScanner finds the files of 10 MB and more (its results go to the item
 * callback, or straight into this collector when there is none), large items of the other scans
 * are added on top, and once the wanted stages are done every item is reported to the callback
 * as message 16, largest first. Message 2 ends the scan.
 */
public class BigFileScanTask extends JunkItemCollector {

	private ScanCallback itemCallback = null;

	public void setItemCallback(ScanCallback cb) {
		itemCallback = cb;
	}

	@Override
	public String getName() {
		return "BigFileScanTask";
	}

	@Override
	public boolean scan(CancelSignal cancel) {
		try {
			ScanCallback results = itemCallback != null ? itemCallback : new ScanCallback() {
				@Override
				public void onMessage(int what, int arg1, int arg2, Object obj) {
					if (what == 6 && obj instanceof JunkInfoBase) {
						addItem((JunkInfoBase) obj);
					}
				}
			};
			new BigFileScanner().start(results, callback, cancel, scanMask);
			awaitStages(cancel);
			if (cancel != null && cancel.isCancelled()) {
				return true;
			}

			List<JunkInfoBase> found;
			synchronized (items) {
				found = new ArrayList<JunkInfoBase>(items);
			}
			Collections.sort(found, new Comparator<JunkInfoBase>() {
				@Override
				public int compare(JunkInfoBase a, JunkInfoBase b) {
					return Long.compare(b.getSize(), a.getSize());
				}
			});
			if (callback != null) {
				for (JunkInfoBase item : found) {
					callback.onMessage(16, 3, 0, item);
				}
			}
		} finally {
			if (callback != null) {
				callback.onMessage(2, 0, 0, null);
			}
		}
		return true;
	}
}
