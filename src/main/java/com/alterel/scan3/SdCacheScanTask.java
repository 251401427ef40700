/*
 * Runs a producer on the calling thread and a PathDedupThread that drains the shared queue, with
 * producers telling the consumer whether more items can still arrive. scan sets producers to 1
 * before starting the thread and to 0 in finally, then joins it, so the consumer sees the end even
 * when production throws or is cancelled. The setters are meant to be called before scan. The
 * outer finally always stops the timer, tells the transform listener and sends the end message, in
 * that order.
 */
package com.alterel.scan3;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junkcleandata.JunkProgressReporter;
import com.alterel.settings.WhiteListManager;
import com.alterel.util.CleanFileUtils;
import com.alterel.util.IProgressCtrl;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Scans the cache folders that installed apps keep on the SD card (Android/data/PACKAGE/cache).
 * A producer puts one AppJunkInfo per app with a non-empty cache into the queue; a
 * PathDedupThread takes them, drops paths that lie under one already kept and reports to the
 * item callback (64 a new path, 32 an app cache item, 2 done). Apps on the cache whitelist (by
 * package, or by package and cache path) are skipped.
 * The main callback gets 2 with each folder looked at, 3 with each app cache item (before the
 * dedup thread has it) and 1 at the end.
 * Scan mask bit 0x10 covers the standard caches, which these folders are; 0x20 the advanced ones,
 * the app's other folders beside its cache (Android/data/PACKAGE/files, ...), typed SDCACHE_ADV
 * and left unchecked: the space scan's Software files, which the junk list does not show, as the
 * space scan's total is added to the junk screen's; a cached result set with setSourceTask is
 * replayed instead of scanning.
 */
public class SdCacheScanTask extends BaseScanTask {

	/** Path (as found) to the item that stands for it when it is cleaned. */
	final HashMap junkMap = new HashMap();
	/** The item callback; PathDedupThread reports to it. */
	ScanCallback listener = null;
	/** Producers still adding to the queue. */
	volatile int producers = 0;
	/**
	 * Holds AppJunkInfo items; it is concurrent because the producer offers while the dedup thread
	 * takes.
	 */
	final Queue queue = new ConcurrentLinkedQueue();
	final ScanRecordHolder store = new ScanRecordHolder();

	private PackageManager packageManager = null;
	private JunkProgressReporter mediaReport = null;
	private JunkScanner sourceTask = null;
	private List<PackageInfo> packageList = null;
	private TransformListener transformListener = null;

	public void setItemCallback(ScanCallback cb) {
		listener = cb;
	}

	public void setPackageManager(PackageManager pm) {
		packageManager = pm;
	}

	public void setMediaReport(JunkProgressReporter report) {
		mediaReport = report;
	}

	/**
	 * The apps to look at; all installed apps when not set.
	 */
	public void setPackageList(List<PackageInfo> packages) {
		packageList = packages;
	}

	/**
	 * Told when the scan ends, so a root clean waiting for its items can stop.
	 */
	public void setTransformListener(TransformListener listener) {
		transformListener = listener;
	}

	public void setSourceTask(JunkScanner task) {
		sourceTask = task;
	}

	@Override
	public String getName() {
		return "SdCacheScanTask";
	}

	@Override
	public boolean scan(final CancelSignal cancel) {
		if (mediaReport != null) {
			mediaReport.startTimer(2);
		}
		try {
			// With a source task, this task's callback is lent to it and its own scan is skipped
			// entirely; the outer finally still runs, so the end message goes out too.
			if (sourceTask != null) {
				sourceTask.setCallback(callback);
				sourceTask.scan(cancel);
				return true;
			}

			// Set before the thread starts, so the consumer cannot see zero and finish before the
			// first item arrives.
			producers = 1;
			PathDedupThread dedup = new PathDedupThread(this, cancel);
			dedup.start();
			try {
				produce(cancel);
			} finally {
				producers = 0;
			}
			try {
				// An interrupt ends the wait without rethrowing, and the end steps below then run.
				dedup.join();
			} catch (InterruptedException e) {
			}
		} finally {
			if (mediaReport != null) {
				mediaReport.stopTimer(2);
			}
			if (transformListener != null) {
				// True means the scan ran to its end; a null cancel counts as not cancelled.
				transformListener.onScanFinished(cancel == null || !cancel.isCancelled());
			}
			if (callback != null) {
				// arg1 is 1 when the signal's state is 2 at the end, and 0 otherwise, including
				// when there is no cancel object.
				callback.onMessage(1, cancel != null && 2 == cancel.getState() ? 1 : 0, 0, null);
			}
		}
		return true;
	}

	private void produce(final CancelSignal cancel) {
		// With neither 0x10 nor 0x20 set there is nothing to report, so the producer returns at
		// once and the consumer sees the end.
		if ((scanMask & 0x30) == 0
				|| !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		PackageManager pm = packageManager != null ? packageManager
				: MoSecurityApplication.getInstance().getPackageManager();
		File dataRoot = new File(Environment.getExternalStorageDirectory(), "Android/data");
		IProgressCtrl ctrl = new IProgressCtrl() {
			@Override
			public boolean isStop() {
				return cancel != null && cancel.isCancelled();
			}
		};

		List<PackageInfo> packages = packageList != null ? packageList : pm.getInstalledPackages(0);
		for (PackageInfo info : packages) {
			File[] dirs = new File(dataRoot, info.packageName).listFiles();
			// A package with no folder under Android/data gives null and is skipped by the loop
			// test.
			for (int i = 0; dirs != null && i < dirs.length; i++) {
				if (ctrl.isStop()) {
					return;
				}
				File cacheDir = dirs[i];
				// The cache folder is a standard cache, the app's other folders advanced ones.
				boolean standard = "cache".equals(cacheDir.getName());
				if ((scanMask & (standard ? 0x10 : 0x20)) == 0) {
					continue;
				}
				// The ignore list keys an app cache by its package, or by "package:path" when it was
				// ignored from the junk list.
				if (WhiteListManager.containsCacheItem(info.packageName)
						|| WhiteListManager.containsCacheItem(info.packageName + ":" + cacheDir.getAbsolutePath())) {
					continue;
				}
				// Plain files inside the package folder are dropped here, after the mask and
				// whitelist tests.
				if (!cacheDir.isDirectory()) {
					continue;
				}
				if (callback != null) {
					callback.onMessage(2, 0, 0, cacheDir.getAbsolutePath());
				}
				long[] measured = new long[3];
				CleanFileUtils.measureFile(cacheDir, measured, ctrl);
				// An empty folder, or one cancelled before any bytes were counted, produces no
				// item.
				if (measured[0] <= 0) {
					continue;
				}

				AppJunkInfo item = new AppJunkInfo(standard ? IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE
						: IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
				item.setPackageInfo(info);
				if (info.applicationInfo != null) {
					item.setAppName(String.valueOf(info.applicationInfo.loadLabel(pm)));
				}
				item.setFilePath(cacheDir.getAbsolutePath());
				item.addPath(cacheDir.getAbsolutePath());
				item.setSize(measured[0]);
				// Standard caches start checked and advanced folders unchecked, matching the mask
				// bits above.
				item.setCheck(standard);
				item.setScanType(1);
				// The first commit's screens read ranking 2 as an app's SD cache (a type 2 row; 0 is the system cache group).
				item.setRanking(2);
				// measured[2] is narrowed to int for the record.
				store.add(item.getAppName(), cacheDir.getAbsolutePath(), 2, (int) measured[2]);
				if (mediaReport != null) {
					mediaReport.addSize(2, measured[0]);
				}
				if (callback != null) {
					callback.onMessage(3, 0, 0, item);
				}
				// Offered only after the record, the size report and message 3, so all of those
				// come before anything the dedup thread sends about the item.
				queue.offer(item);
			}
		}
	}
}
