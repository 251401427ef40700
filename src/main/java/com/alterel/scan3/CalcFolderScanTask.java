/*
 * Pulls paths from the cursor until it returns null or the scan is cancelled, measuring each with
 * the same cancel check; the end message is sent from finally on every exit, the early ones
 * included.
 */
package com.alterel.scan3;

import com.alterel.util.CleanFileUtils;
import com.alterel.util.IProgressCtrl;

/**
 * Works out the size of each folder the path filter hands out (the download folders): message 1
 * carries a SizeStat per folder with its bytes, folder count and file count; message 2 ends the
 * scan.
 */
public class CalcFolderScanTask extends BaseScanTask {

	private StringCursor pathFilter = null;

	public void setPathFilter(StringCursor cursor) {
		pathFilter = cursor;
	}

	@Override
	public String getName() {
		return "CalcFolderScanTask";
	}

	@Override
	public boolean scan(final CancelSignal cancel) {
		IProgressCtrl ctrl = new IProgressCtrl() {
			@Override
			public boolean isStop() {
				return cancel != null && cancel.isCancelled();
			}
		};
		try {
			if (pathFilter == null) {
				// No cursor means nothing to measure, but the finally block still sends message 2.
				return true;
			}
			for (String path = pathFilter.next(); path != null; path = pathFilter.next()) {
				if (ctrl.isStop()) {
					return true;
				}
				// A fresh array per path, because SizeStat keeps the array itself rather than a
				// copy.
				long[] measured = new long[3];
				CleanFileUtils.measureFile(new java.io.File(path), measured, ctrl);
				if (callback != null) {
					callback.onMessage(1, 0, 0, new SizeStat(path, measured));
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
