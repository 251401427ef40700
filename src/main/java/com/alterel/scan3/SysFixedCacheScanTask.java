/*
 * Checks a fixed list of folder names under the SD card root, measures each one that exists and
 * reports it as a checked system cache item, adding its size to the progress report. The end
 * message comes from finally, so it is sent on an unmounted card, on cancel and on errors alike.
 */
package com.alterel.scan3;

import android.content.Context;
import android.os.Environment;

import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junkcleandata.JunkProgressReporter;
import com.alterel.lite.R;
import com.alterel.util.CleanFileUtils;
import com.alterel.util.IProgressCtrl;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;

/**
 * Scans the folders where the system leaves cache files at fixed places on the SD card
 * (LOST.DIR, the pieces of files that a disk check recovered). Each non-empty folder is sent to
 * the callback as one checked AppJunkInfo (message 3); message 1 ends the scan.
 */
public class SysFixedCacheScanTask extends BaseScanTask {

	/**
	 * Names are relative to the external storage root; adding one here adds a folder to the scan.
	 */
	static final String[] FIXED_FOLDERS = { "LOST.DIR" };

	private JunkProgressReporter mediaReport = null;

	public void setMediaReport(JunkProgressReporter report) {
		mediaReport = report;
	}

	@Override
	public String getName() {
		return "SysFixedCacheScanTask";
	}

	@Override
	public boolean scan(final CancelSignal cancel) {
		try {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return true;
			}
			Context context = MoSecurityApplication.getInstance().getApplicationContext();
			IProgressCtrl ctrl = new IProgressCtrl() {
				@Override
				public boolean isStop() {
					return cancel != null && cancel.isCancelled();
				}
			};
			for (String name : FIXED_FOLDERS) {
				if (ctrl.isStop()) {
					return true;
				}
				File folder = new File(Environment.getExternalStorageDirectory(), name);
				if (!folder.isDirectory()) {
					continue;
				}
				long[] measured = new long[3];
				CleanFileUtils.measureFile(folder, measured, ctrl);
				// A missing folder is dropped by the directory test and an empty one here, so
				// neither gives an item.
				if (measured[0] <= 0) {
					continue;
				}
				AppJunkInfo item = new AppJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
				item.setAppName(context.getString(R.string.system_fixed_cache));
				item.setFilePath(folder.getAbsolutePath());
				item.addPath(folder.getAbsolutePath());
				item.setSize(measured[0]);
				// Ranking 4, where the app SD caches use 2.
				item.setRanking(4);
				item.setCheck(true);
				if (mediaReport != null) {
					// The size goes to category 3 of the reporter, while the SD cache scan uses 2,
					// so each scan's total stays separate.
					mediaReport.addSize(3, measured[0]);
				}
				if (callback != null) {
					callback.onMessage(3, 0, 0, item);
				}
			}
		} finally {
			if (callback != null) {
				callback.onMessage(1, 0, 0, null);
			}
		}
		return true;
	}
}
