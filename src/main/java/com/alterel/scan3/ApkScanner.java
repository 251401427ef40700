/*
 * scan always sends message 7 first and -1 last, and runs the optional fixed cache scan before
 * anything else. It then either replays a cached result task or walks external storage. The walk
 * starts a ScanWorker thread, which parses each APK found and passes the result through
 * ObsoleteApkFilter to the synchronized offer, while a separate thread runs CacheLoadRunnable.
 * After the walk and the thumbnail collection, the worker is cancelled and joined, and the temp,
 * log and thumbnail items are sent. The offered set and the item fields are rebuilt for each walk.
 */
package com.alterel.scan3;

import android.content.Context;
import android.os.Environment;

import com.alterel.common.CommonUtils;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junkcleandata.JunkProgressReporter;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.scan.ApkFileFilter;
import com.alterel.settings.WhiteListManager;
import com.alterel.util.IPathScanCallback;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Walks external storage for APK files and has a ScanWorker parse each one; every APK that passes
 * the scan options is sent as message 5, checked when it is broken or already installed (the
 * same or a newer version), so those are cleaned by default. Scan mask bits: 4 looks for APK
 * files, 8 collects temp files (*.tmp) and the camera's thumbnail folder, 0x20 log files (*.log),
 * each kind into one item sent as message 8.
 * Messages: 1 start, 4 a folder or file being looked at, 5 an APK (APKModel), 6 progress
 * (from the worker's tracker), 7 progress restart, 8 a temp, log or thumbnail item (arg1 1, 2,
 * 3), -1 done.
 */
public class ApkScanner extends BaseScanTask {

	/** The camera's thumbnail folder, whose files are collected as one temp item. */
	static final String THUMBNAIL_FOLDER = "DCIM/.thumbnails";

	/**
	 * getInstance returns one shared scanner whose option setters stay in effect between scans,
	 * while newInstance makes an independent scanner.
	 */
	private static ApkScanner instance = null;

	Context context = null;
	CancelSignal cancelSignal = null;
	ScanWorker worker = null;
	JunkFileInfo tempInfo = null;
	JunkFileInfo cacheInfo = null;
	/**
	 * Paths here are matched as whole strings by scanDirectory.
	 */
	ArrayList excludes = new ArrayList();
	ArrayList<String> ignorePrefixes = null;
	final AtomicInteger fileCounter = new AtomicInteger(0);
	int totalSteps = 2000;

	private JunkProgressReporter mediaReport = null;
	private int apkScanOption = 0;
	private int scanLevel = 4;
	private boolean scanInstalled = true;
	private boolean scanBackup = true;
	private boolean scanDownload = true;
	private boolean scanDamaged = true;
	private boolean scanRepeated = true;
	private boolean skipScan = false;
	private long maxAge = 0;
	private SysFixedCacheScanTask fixedCacheSource = null;
	private JunkScanner extraTask = null;
	/** Package and version of the APKs offered so far, when repeated copies are left out. */
	private final Set<String> offered = Collections.synchronizedSet(new HashSet<String>());

	public ApkScanner() {
		// All three kinds are on by default: 4 | 8 | 0x20 is 0x2C.
		scanMask = 4 | 8 | 0x20;
	}

	public static ApkScanner newInstance() {
		return new ApkScanner();
	}

	public static synchronized ApkScanner getInstance() {
		if (instance == null) {
			instance = new ApkScanner();
		}
		return instance;
	}

	public void setMediaReport(JunkProgressReporter report) {
		mediaReport = report;
	}

	public void setApkScanOption(int option) {
		apkScanOption = option;
	}

	public void setScanLevel(int level) {
		scanLevel = level;
	}

	public void setScanInstalled(boolean scan) {
		scanInstalled = scan;
	}

	public void setScanBackup(boolean scan) {
		scanBackup = scan;
	}

	public void setScanDownload(boolean scan) {
		scanDownload = scan;
	}

	public void setScanDamaged(boolean scan) {
		scanDamaged = scan;
	}

	public void setMaxAge(long age) {
		maxAge = age;
	}

	public void setScanRepeated(boolean scan) {
		scanRepeated = scan;
	}

	/**
	 * The fixed cache scan that runs inside this task, before the APK walk.
	 */
	public void setFixedCacheSource(SysFixedCacheScanTask task) {
		fixedCacheSource = task;
	}

	/**
	 * True when the APK category is asked for, so a cached APK result must not stand in for it.
	 */
	public void setSkipScan(boolean skip) {
		skipScan = skip;
	}

	/**
	 * A cached APK result that replays inside this task, in place of the APK walk.
	 */
	public void setExtraTask(JunkScanner task) {
		extraTask = task;
	}

	@Override
	public String getName() {
		return "ApkScanner";
	}

	@Override
	public boolean scan(CancelSignal cancel) {
		cancelSignal = cancel;
		context = MoSecurityApplication.getInstance().getApplicationContext();
		if (mediaReport != null) {
			mediaReport.startTimer(5);
		}
		if (callback != null) {
			callback.onMessage(7, 0, 0, null);
		}

		try {
			// The fixed cache scan shares this task's cancel signal and runs before either APK
			// source.
			if (fixedCacheSource != null) {
				fixedCacheSource.scan(cancel);
			}

			// skipScan forces the real walk even when a cached task is set. The cached task is
			// given this task's callback so that its messages reach the same receiver.
			if (extraTask != null && !skipScan) {
				extraTask.setCallback(callback);
				extraTask.scan(cancel);
			} else {
				walkStorage();
			}
		} finally {
			// The finally block stops the timer and sends -1 even when a step throws.
			if (mediaReport != null) {
				mediaReport.stopTimer(5);
			}
			if (callback != null) {
				callback.onMessage(-1, 0, 0, null);
			}
		}
		return true;
	}

	private boolean isCancelled() {
		return cancelSignal != null && cancelSignal.isCancelled();
	}

	private void walkStorage() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// Message 1: there is no storage to scan (the APK screen then offers a rescan).
			if (callback != null) {
				callback.onMessage(1, 0, 0, null);
			}
			return;
		}
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Clearing the set means repeated copies are judged within a single walk only.
		offered.clear();

		// Both items use the TEMPFOLDER type and differ only by name; cacheInfo carries the log
		// files name and is sent with arg1 2.
		tempInfo = newItem(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER, R.string.RF_TempFiles);
		cacheInfo = newItem(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER, R.string.RF_LogFiles);

		worker = new ScanWorker(this, new ObsoleteApkFilter(this));
		// The worker is started before the walk so it can parse APKs while files are still being
		// found. The CacheLoadRunnable thread is never joined.
		new Thread(new CacheLoadRunnable(this)).start();
		worker.start();

		scanDirectory(root, scanLevel, new ScanFileCallback(this), excludes);

		ScanState thumbnails = null;
		if ((scanMask & 8) != 0) {
			thumbnails = new ScanState(this);
			thumbnails.rootPath = new File(root, THUMBNAIL_FOLDER).getAbsolutePath();
			thumbnails.itemCount = R.string.RF_ImageThumbnails;
			// The thumbnail folder is walked with no depth limit, unlike scanDirectory, and only
			// when mask bit 8 is set.
			collectFolder(new File(thumbnails.rootPath), new TempFileCollector(this, thumbnails));
		}

		worker.cancel();
		try {
			// join waits for the worker thread to end before any item is sent. An interrupt while
			// waiting is ignored and the walk goes on.
			worker.join();
		} catch (InterruptedException e) {
		}

		// A cancelled scan sends no items, though the finally block in scan still sends -1.
		if (isCancelled() || callback == null) {
			return;
		}
		// Items with zero size are not sent.
		if (tempInfo.getSize() > 0) {
			callback.onMessage(8, 1, 0, tempInfo);
		}
		if (cacheInfo.getSize() > 0) {
			callback.onMessage(8, 2, 0, cacheInfo);
		}
		if (thumbnails != null && thumbnails.junkItem != null) {
			callback.onMessage(8, 3, 0, thumbnails.junkItem);
		}
	}

	/**
	 * Hands every file under folder to the collector.
	 */
	private void collectFolder(File folder, IPathScanCallback collector) {
		// listFiles gives null for a path that is not a readable folder, which then adds nothing.
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (isCancelled()) {
				return;
			}
			if (child.isDirectory()) {
				collectFolder(child, collector);
			} else {
				collector.onFile(child.getAbsolutePath(), child.length(), 0);
			}
		}
	}

	/**
	 * Each item starts checked, and its display name doubles as its unique key.
	 */
	private JunkFileInfo newItem(IJunkRequest.EM_JUNK_DATA_TYPE type, int nameId) {
		JunkFileInfo info = new JunkFileInfo(type);
		info.setCheck(true);
		String itemName = context.getResources().getString(nameId);
		info.setItemName(itemName);
		info.setUniqueKey(itemName);
		return info;
	}

	/**
	 * Walks path down to depth levels, skipping the excluded paths, and reports each file of
	 * interest to cb: type 4 for an APK, 1 for a temp file, 2 for a log file.
	 */
	void scanDirectory(String path, int depth, IPathScanCallback cb, List excludes) {
		// Example: with the default depth 4, a file at root/a/b/c/d/x.apk is reported, because d
		// is reached at depth 0, but root/a/b/c/d/e/x.apk is not, because e would be at depth -1.
		if (isCancelled() || depth < 0 || path == null) {
			return;
		}
		// An excluded folder is never entered, so everything below it is skipped as well.
		if (excludes != null && excludes.contains(path)) {
			return;
		}
		File[] children = new File(path).listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (isCancelled()) {
				return;
			}
			if (child.isDirectory()) {
				scanDirectory(child.getAbsolutePath(), depth - 1, cb, excludes);
				continue;
			}
			// Lowercasing lets ".APK" match, and the first matching extension decides the type.
			String name = child.getName().toLowerCase();
			int type = 0;
			if ((scanMask & 4) != 0 && name.endsWith(".apk")) {
				type = 4;
			} else if ((scanMask & 8) != 0 && name.endsWith(".tmp")) {
				type = 1;
			} else if ((scanMask & 0x20) != 0 && name.endsWith(".log")) {
				type = 2;
			}
			if (type != 0) {
				cb.onFile(child.getAbsolutePath(), child.length(), type);
			}
		}
	}

	/**
	 * Decides for each parsed APK whether it is offered, and checks the ones that are safe to
	 * delete: broken files, and packages already installed at the same or a newer version. APK
	 * files on the APK ignore list (kept by path) are left out, and so are backups and repeated
	 * copies of one version unless the scan options ask for them.
	 */
	synchronized boolean offer(File file, APKModel apk) {
		// The method is synchronized because the worker thread calls it through the filter. A
		// cancelled scan rejects every APK.
		if (apk == null || isCancelled()) {
			return false;
		}
		boolean broken = apk.isBroken();
		boolean installed = apk.isInstalled();
		if (broken && !scanDamaged) {
			return false;
		}
		if (installed && !scanInstalled) {
			return false;
		}
		if (apk.isBackup() && !scanBackup) {
			return false;
		}
		if (WhiteListManager.containsJunkApkItem(CommonUtils.normalizePath(apk.getPath()))) {
			return false;
		}
		// Example: two copies of one package at version code 12 both give the key "pkg:12". The
		// first add succeeds and is offered, and the second returns false. APKs with no package
		// name are never de-duplicated.
		if (!scanRepeated && apk.getPackageName() != null
				&& !offered.add(apk.getPackageName() + ":" + apk.getVersionCode())) {
			return false;
		}
		// Example: an installed APK with install status 1 is checked and one with status 2 is not,
		// while a broken APK is always checked.
		apk.setChecked(broken || (installed && apk.getApkInstallStatus() <= 1));
		if (mediaReport != null) {
			// The size is added under id 5, the same id as the timer that scan starts and stops.
			mediaReport.addSize(5, apk.getSize());
		}
		if (callback != null) {
			callback.onMessage(5, 0, 0, apk);
		}
		return true;
	}

	/**
	 * The worker's filter, whose accept returns exactly what offer decides.
	 */
	static class ObsoleteApkFilter implements ApkFileFilter {
		final ApkScanner owner;

		ObsoleteApkFilter(ApkScanner owner) {
			this.owner = owner;
		}

		@Override
		public boolean accept(File file, APKModel apkModel) {
			return owner.offer(file, apkModel);
		}
	}
}
