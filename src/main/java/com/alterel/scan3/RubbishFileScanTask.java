/*
 * Runs a multi-phase junk scan over device and external storage and reports each finding as a
 * JunkFileInfo through the callback inherited from BaseScanTask. scan() runs the phases in a fixed
 * order and checks the cancel token between them, and each phase runs only when its bits are set
 * in scanFlags. The external-storage phase lists top-level directories and hands their relative
 * names to a CloudCleanSession for a cloud lookup. processCloudEntries then filters the returned
 * records and turns the survivors into leftover items through processCloudEntry and
 * addLeftoverItem. State shared across phases includes the ignore map (loaded once), the cloud
 * report cache (flushed when scan() ends), the sorted cache-root table and a soft-cached directory
 * listing.
 */
package com.alterel.scan3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import util.collection.AppInfoMap;
import com.alterel.cleancloud.CleanFlags;
import com.alterel.cleancloud.CleanRecord;
import com.alterel.cleancloud.ResidualReportCache;
import com.alterel.cleancloud.core.util.DigestUtils;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.common.CommonUtils;
import com.alterel.common.NativeLibLoader;
import com.alterel.common.StorageInfo;
import com.alterel.dao.DaoManager;
import com.alterel.dao.JunkLockedDaoImp;
import com.alterel.dao.SdCardCachePathDao;
import com.alterel.filter.FilterCache;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.func.process.ProcessModel;
import com.alterel.junkcleandata.JunkProgressReporter;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.WhiteListManager;
import com.alterel.util.CleanFileUtils;
import com.alterel.util.DirHandleOpener;
import com.alterel.util.ExtClassLoader;
import com.alterel.util.FileList;
import com.alterel.util.LocalDatabase;
import com.alterel.util.MediaStats;
import com.alterel.util.OpLog;
import com.alterel.util.ScanFilter;
import com.alterel.util.SplittableFileList;
import com.alterel.util.TimedProgressCtrl;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkSubItem;
import com.daltalin.stub.IClassFactory;
import com.daltalin.stub.IJunkScanner;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.update.UpdateFiles;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Callback message codes used throughout: 1 is the current name, 3 starts a section, 4 sets a
 * progress total, 5 is one progress step, 6 is a new item, 7 is an old/new item pair, 8 is an
 * ignored key, 9 and 10 end a section, and 2 is sent once when scan() returns.
 */
public class RubbishFileScanTask extends BaseScanTask {

	private final static String TAG = "RFST";

	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes; addLeftoverItem withholds smaller items when bit 0x100
	 * is set, bit 0x10000 is clear and the path type carries a clean flag.
	 */
	private final long sizeLimit = 10 * 1024 * 1024;


	/** 文件过滤器 */
	ScanFilter fileFilter = new ScanFilter();

	/** 忽略项数量 */
	private int ignoredCount = 0;

	/** 忽略项（键为文件路径） */
	private AppInfoMap ignoredProcesses = new AppInfoMap();

	/**
	 * Holds the leftover items built so far by addLeftoverItem, which adds to or merges into it
	 * while locked on the list; containsPath reads it under the same lock to skip paths already
	 * covered.
	 */
	private List<JunkFileInfo> ignoredItems = new ArrayList<JunkFileInfo>();

	/**
	 * Running total of top-level entries sent for cloud lookup; scanExternalSd resets it and each
	 * change is reported as message 4.
	 */
	private volatile int scannedCount = 0;

	/** 扫描标志位 */
	int scanFlags;

	/** 目录大小统计 */
	FolderSizeStats stats = new FolderSizeStats();

	/** 云端缓存 */
	private ResidualReportCache cloudCache = new ResidualReportCache();
	/**
	 * Ordered with CaseInsensitiveComparator, so processCloudEntry treats paths that differ only
	 * in letter case as duplicates.
	 */
	private TreeMap pendingEntries = new TreeMap(	new CaseInsensitiveComparator());

	/**
	 * Passed to cloudCache.setEnabled when the external-storage phase starts.
	 */
	private boolean checkEnabled = true;

	CloudCollectionSource reporter = new CloudCollectionSource(this);

	/** 外部存储主目录路径 */
	private final String externalRoot = UpdateFiles.ensureTrailingSeparator(Environment.getExternalStorageDirectory().getAbsolutePath()).toLowerCase();

	/** 安全目录列表，不扫描这些文件夹 */
	private String[] sortedRoots = null;

	/** 扫描根目录列表 */
	List<CloudCleanSession> scanRoots = null;

	/** 各顶级子目录列表 */
	private SoftReference cachedDirs = null;

	/** 进度条ui接口 */
	private JunkProgressReporter progressListener = null;

	/** 扫描模式 */
	private byte scanMode;

	/** 是否启用强制完全扫描 */
	private boolean forceFullScan;

	/**
	 * Optional scanner whose scan(token) runs before every other phase; this is separate from the
	 * inherited callback.
	 */
	private JunkScanner cachedTask;

	/**
	 * 建构函式。
	 */
	public RubbishFileScanTask() {
		scanFlags = 0;
		scanMode = 0;
		forceFullScan = false;
		cachedTask = null;
	}

	public void setScanMask(int flags) {
		scanFlags = flags;
	}

	public int getScanMask() {
		return scanFlags;
	}

	/**
	 * The listener receives paired startTimer/stopTimer calls with the ids 3, 4, 7 and 9 used by
	 * the phases.
	 */
	public void setMediaReport(JunkProgressReporter progressListener) {
		this.progressListener = progressListener;
	}

	public void enableForceScan() {
		forceFullScan = true;
	}

	/**
	 * Affects only the cloud cache, through setEnabled in scanExternalSd.
	 */
	public void setCheckEnabled(boolean blnEnabled) {
		checkEnabled = blnEnabled;
	}

	public ResidualReportCache getCloudCache() {
		return cloudCache;
	}

	public void setCallback(JunkScanner cb) {
		cachedTask = cb;
	}

	/**
	 * 扫描过程。
	 * 
	 * @param token
	 *            用于控制流程取消的标志。
	 * @return 返回值忽略。
	 */
	@Override
	public boolean scan(CancelSignal token) {
		// Phases run in this order: the external scanner, external storage, advanced cache,
		// downloads, two external-cleaner passes, app leftovers, temp folders, and finally
		// scanAllRoots. Cancellation between phases returns true, and the finally block still
		// runs.
		CommonUtils.traceStart("rubbish_scan");

		// 判断存储是否准备就绪。
		final boolean isMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		// 加载本地JNI库。
		final boolean isLibExists = NativeLibLoader.loadLibrary(false);

		try {

			// Runs regardless of storage state or native library availability.
			if (cachedTask != null) {
				cachedTask.scan(token);
			}

			// 扫描外置存储卡。
			if (token != null && token.isCancelled()) {
				return true;
			}
			// The external-storage phase needs mounted storage and the native library; without
			// them scanRoots stays null, and the matching guard before scanAllRoots keeps that
			// phase from running.
			if (isMounted && isLibExists) {
				scanExternalSd(token);
			}

			// 扫描缓存文件。
			if (token != null && token.isCancelled()) {
				return true;
			}

			scanAdvanced(token);

			// 扫描下载目录 (standard)
			if (token != null && token.isCancelled()) {
				return true;
			}
			scanTempStd(token);

			if (token != null && token.isCancelled()) {
				return true;
			}
			scanDexExt(token);

			if (token != null && token.isCancelled()) {
				return true;
			}
			scanDexExtAdv(token);

			// 扫描APP残留文件夹。
			if (token != null && token.isCancelled()) {
				return true;
			}
			scanAppLeftoverFolders(token);

			// 扫描临时文件夹。
			if (token != null && token.isCancelled()) {
				return true;
			}
			scanTempFolders(token);

			// 扫描所有路径下的文件。
			if (token != null && token.isCancelled()) {
				return true;
			}
			if (isMounted && isLibExists) {
				scanAllRoots(token);
			}

			return true;
		} finally {
			// Runs after normal completion, after a cancel return and after an exception. A token
			// whose state is 2 is reported as cancelled through arg 1 of message 2.
			if (callback != null) {
				boolean canceled = (null != token) && (2 == token.getState());
				callback.onMessage(2, canceled ? 1 : 0, 0, null);
			}
			// 提交云端缓存。
			finishCloudScan();
		}
	}

	private void scanAdvanced(CancelSignal token) {
		// Bit 0x10 enables the advanced cache phase.
		boolean advancedEnabled = (scanFlags & 0x10) != 0;
		if (advancedEnabled) {
			OpLog.log(TAG, "ADV S.");
			runAdvancedCacheScan(token);
			OpLog.log(TAG, "ADV E.");
		}
	}

	private void scanTempStd(CancelSignal token) {
		// Bit 0x8000 enables the download phase; timer 7 is stopped in finally so it stays paired
		// even if the scan throws.
		boolean tempStdEnabled = (scanFlags & 0x8000) != 0;
		if (!tempStdEnabled) {
			return;
		}
		OpLog.log(TAG, "temp_std S.");
		try {
			if (progressListener != null) {
				progressListener.startTimer(7);
			}
			scanDownloadFolders(token);
		} finally {
			if (progressListener != null) {
				progressListener.stopTimer(7);
			}
			cleanup();
		}
		OpLog.log(TAG, "temp_std E.");
	}

	private void scanDexExt(CancelSignal token) {
		// Needs both 0x8000 and 0x100, and runs the external scanner in mode 1 (isRegResidual
		// true).
		boolean tempStdEnabled = (scanFlags & 0x8000) != 0;
		boolean extCleanerEnabled = (scanFlags & 0x100) != 0;
		if ((tempStdEnabled && extCleanerEnabled)) {
			OpLog.log(TAG, "dex_EXT S.");
			try {
				scanLeftoversExt(token, MoSecurityApplication.getInstance().getApplicationContext(), true);
			} finally {
				cleanup();
			}
			OpLog.log(TAG, "dex_EXT E.");
		}
	}

	private void scanDexExtAdv(CancelSignal token) {
		// Needs both 0x8 and 0x200, and runs the external scanner in mode 2 (isRegResidual false).
		if ((scanFlags & 8) != 0
				&& (scanFlags & 0x200) != 0) {
			OpLog.log(TAG, "dex_EXT_adv S.");
			try {
				scanLeftoversExt(token, MoSecurityApplication.getInstance()
						.getApplicationContext(), false);
			} finally {
				cleanup();
			}
			OpLog.log(TAG, "dex_EXT_adv E.");
		}
	}

	private void scanAppLeftoverFolders(CancelSignal token) {

		OpLog.log(TAG, "ALO S.");
		// Bit 0x400 gates the leftover scan; the log lines run either way. Message 10 is sent only
		// when scanLeftovers returns normally, while timer 3 is always stopped.
		boolean leftoverEnabled = (scanFlags & 0x400) != 0;
		if (leftoverEnabled) {
			try {

				if (progressListener != null) {
					progressListener.startTimer(3);
				}

				scanLeftovers(token);

				if (callback != null) {
					callback.onMessage(10, 0, 0, null);
				}
			} finally {
				if (progressListener != null) {
					progressListener.stopTimer(3);
				}
			}
		}

		OpLog.log(TAG, "ALO E.");
	}

	private void scanTempFolders(CancelSignal token) {
		// Bit 8 enables the temp folder phase.
		boolean tempEnabled = (scanFlags & 8) != 0;
		if (!tempEnabled) {
			return;
		}

		OpLog.log(TAG, "temp S.");
		try {
			scanTempFolderList(token);
		} finally {
			cleanup();
		}
		OpLog.log(TAG, "temp E.");
	}

	/**
	 * 是否为忽略路径
	 ** 
	 * @param path
	 * @return
	 */
	public boolean isIgnoredPath(String path) {

		// Null or empty input is never ignored.
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		String keyString = path;

		// Only strings containing '/' are lowercased, so braced keys are compared exactly. For
		// example "/Storage/X" is looked up as "/storage/x".
		if (path.contains("/")) {
			keyString = path.toLowerCase();
		}

		if ((ignoredCount > 0) && (null != ignoredProcesses.get(keyString))) {
			return true;
		}

		return false;
	}

	private void loadIgnoredProcesses() {
		// Loads only while the map is empty, so later phases reuse it. An empty whitelist leaves
		// the map empty, so the whitelist is read again on the next call.
		if (ignoredProcesses.isEmpty()) {
			ignoredCount = 0;
			ignoredProcesses.clear();

			List<ProcessModel> list = WhiteListManager.getResidualItems();

			if (null != list) {
				for (ProcessModel pm : list) {
					if (!TextUtils.isEmpty(pm.getPackageName())) {
						// Entries without a package name are skipped; a repeated name overwrites
						// the earlier model.
						ignoredProcesses.put(pm.getPackageName(), pm);
					}
				}

				ignoredCount = ignoredProcesses.size();
			}
		}
	}


	/**
	 * Has no body, so the finally calls to it in the phases have no effect.
	 */
	private void cleanup() {
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// Start of methods for advanced cache scan
	// ////////////////////////////////////////////////////////////////////////////////
	private void applyLockState(final JunkFileInfo junkInfo, final String packageName) {
		// With bit 0x1000 set the check state is left as the caller set it.
		final boolean skipCheck = (scanFlags & 0x1000) != 0;
		if (skipCheck) {
			return;
		}

		// 名称存在锁定，则默认选中取消
		final JunkLockedDaoImp junkLockedDaoImp = DaoManager.getJunkLockedDao(MoSecurityApplication.getInstance());
		if (junkLockedDaoImp != null) {
			// The DAO receives the current check state, and its answer, negated, becomes the new
			// check state; the lookup key is the path passed in.
			junkInfo.setCheck(!junkLockedDaoImp.isPathLocked(packageName, junkInfo.isCheck()));
		}
	}

	void applyLockStateById(final JunkFileInfo junkInfo, final int id) {
		// Same rule as applyLockState, but the DAO lookup is by numeric id.
		final boolean skipCheck = (scanFlags & 0x1000) != 0;
		if (skipCheck) {
			return;
		}
		// 名称存在锁定，则默认选中取消
		final JunkLockedDaoImp junkLockedDaoImp = DaoManager.getJunkLockedDao(MoSecurityApplication.getInstance());
		if (junkLockedDaoImp != null) {
			junkInfo.setCheck(!junkLockedDaoImp.isIdLocked(id, junkInfo.isCheck()));
		}
	}

	private void runAdvancedCacheScan(CancelSignal token) {
		if (token != null && token.isCancelled()) {
			return;
		}
		CacheScanner scanner = new CacheScanner(this);
		scanner.setHandler(callback);
		// Each bit missing from scanFlags clears one scanner flag: 1 clears 1, 0x20 clears 2, 0x40
		// clears 4, 0x80 clears 8 and 0x1000 clears 0x10. Bits are only ever cleared from the
		// scanner's defaults. For example, scanFlags 0x41 clears 2, 8 and 0x10.
		if ((scanFlags & 1) == 0) {
			scanner.setFlags(scanner.getFlags()
					& ~1);
		}
		if ((scanFlags & 0x20) == 0) {
			scanner.setFlags(scanner.getFlags()
					& ~2);
		}
		if ((scanFlags & 0x40) == 0) {
			scanner.setFlags(scanner.getFlags()
					& ~4);
		}
		if ((scanFlags & 0x80) == 0) {
			scanner.setFlags(scanner.getFlags()
					& ~8);
		}
		if ((scanFlags & 0x1000) == 0) {
			scanner.setFlags(scanner.getFlags()
					& ~0x10);
		}
		scanner.setMode(scanMode);
		if (forceFullScan) {
			scanner.enableForceFullScan();
		}

		if (progressListener != null) {
			progressListener.startTimer(4);
		}

		scanner.scan(token);

		if (progressListener != null) {
			progressListener.stopTimer(4);
		}
	}


	// ////////////////////////////////////////////////////////////////////////////////
	// End of methods for advanced cache scan
	// ////////////////////////////////////////////////////////////////////////////////

	// ////////////////////////////////////////////////////////////////////////////////
	// Start of methods for temp folder scan
	// ////////////////////////////////////////////////////////////////////////////////

	private void scanTempFolderList(final CancelSignal token) {
		if (token != null && token.isCancelled()) {
			return;
		}
		// The queue depends only on bits 0x200 and 0x100, and is empty when neither is set.
		final Queue<ScanParams> folderQueue = this.buildCleanQueue();
		if (folderQueue == null) {
			return;
		}
		// The progress total is 50 plus the queue size, sent multiplied by 4; two folders give 52
		// * 4 = 208.
		int has_progress = 50 + ((folderQueue != null) ? folderQueue.size() : 0);
		if (callback != null) {
			callback.onMessage(3, 1, 0, null);
			callback.onMessage(4, 1, has_progress * 4, null);
		}
		final Context context = MoSecurityApplication.getInstance().getApplicationContext();
		final List<JunkFileInfo> adList = new ArrayList<JunkFileInfo>();
		if (folderQueue != null) {
			if (!folderQueue.isEmpty()) {
				final long[] sizeInfos = new long[3];

				// The ignore map must be loaded before isIgnoredPath is consulted inside the loop.
				this.loadIgnoredProcesses();
				String externalPath = Environment.getExternalStorageDirectory().toString();
				// The first entry is polled before the loop and each later one at its end, so the
				// loop stops when poll returns null.
				ScanParams p = folderQueue.poll();
				while (true) {
					if ((token != null) && token.isCancelled()) {
						break;
					}
					// Queue names start with '/', so they are appended to the storage path without
					// adding a separator.
					final String fullPath = externalPath + p.name;
					if (callback != null) {
						callback.onMessage(1, 0, 0, p.name);
					}
					boolean ignored = false;
					final File file = new File(fullPath);
					if (file.exists()) {
						ignored = this.isIgnoredPath(fullPath);
						if (ignored) {
							if (callback != null) {
								callback.onMessage(8, 0, 0, fullPath);
							}
							// With bit 0x20 set an ignored folder is skipped entirely but still
							// counts as one progress step; otherwise it is reported marked as
							// ignored.
							final boolean skipIgnoredItems = (scanFlags & 0x20) != 0;
							if (skipIgnoredItems) {
								p = folderQueue.poll();
								if (callback != null) {
									callback.onMessage(5, 1, 0, null);
								}
								if (p != null) {
									continue;
								}
								break;
							}
						}
						boolean aggregate = false;
						sizeInfos[0] = 0;
						sizeInfos[1] = 0;
						sizeInfos[2] = 0;

						// Sizes are measured only when bit 1 is set and either bit 0x40 is set for
						// a recursive entry or bit 0x80 is set for a non-recursive one.
						boolean sizeEnabled = (scanFlags & 1) != 0;
						boolean checkedMatch = ((scanFlags & 0x40) != 0)
								&& p.recursive;
						boolean uncheckedMatch = ((scanFlags & 0x80) != 0)
								&& !p.recursive;

						if (sizeEnabled  &&
								(checkedMatch || uncheckedMatch)) {
							aggregate = true;
							final TimedProgressCtrl pc = new TimedProgressCtrl(token, 60000L, 32);
							pc.start();
							// The thumbnails folder is measured with measurePath, while other
							// folders use measurePathNoFilter. sizeInfos[0] becomes the size, [1]
							// the data bytes and [2] the cache bytes.
							if ("/DCIM/.thumbnails".equals(p.name)) {
								/**
								 * 缩略图
								 */
								CleanFileUtils.measurePath(file.getPath(), sizeInfos, pc);
							} else {
								CleanFileUtils.measurePathNoFilter(file.getPath(), sizeInfos, pc);
							}
						}

						if ((token != null) && token.isCancelled()) {
							break;
						}

						// An item is reported when the measured size is positive or when measuring
						// was skipped, so a folder measured as empty is dropped.
						if ((sizeInfos[0] > 0) || !aggregate) {
							final JunkFileInfo junkInfo = new JunkFileInfo(EM_JUNK_DATA_TYPE.TEMPFOLDER);

							junkInfo.setFilePath(fullPath);
							// p.count holds a string resource id, used for both the display name
							// and the unique key.
							junkInfo.setItemName(context.getResources().getString(p.count));
							if (aggregate) {
								junkInfo.setSize(sizeInfos[0]);
							}
							junkInfo.setDataBytes(sizeInfos[1]);
							junkInfo.setCacheBytes(sizeInfos[2]);
							junkInfo.setUniqueKey(context.getResources().getString(p.count));
							// The default check state equals p.recursive; an unchecked item
							// becomes scan type 2 with type TEMPFOLDER_ADV.
							junkInfo.setCheck(p.recursive);
							junkInfo.setGroupType(1);
							junkInfo.setScanType(1);

							if (!junkInfo.isCheck()) {
								junkInfo.setScanType(2);
								junkInfo.setJunkInfoType(EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
							}
							// 应用锁定状态
							this.applyLockState(junkInfo, fullPath);

							if (ignored) {
								junkInfo.setIgnore(true);
							}
							adList.add(junkInfo);
							if (callback != null) {
								callback.onMessage(6, 1, 0, junkInfo);
							}
						}
					}
					p = folderQueue.poll();
					if (callback != null) {
						callback.onMessage(5, 1, 0, null);
					}
					if (p == null) {
						break;
					}
				}
			}
		}

		// Bit 2 adds an empty folder pass: scanCacheDirs on Honeycomb and later, scanEmptyFolders
		// before that. Both append to adList.
		boolean cacheDirsEnabled = (scanFlags & 2) != 0;
		if (cacheDirsEnabled) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					this.scanCacheDirs(token, context, adList);
				} else {
					this.scanEmptyFolders(token, context, adList);
				}
			} finally {
			}
		}

		if (callback != null) {
			// Sent even when the loop ended through cancellation.
			callback.onMessage(9, 1, 0, null);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// End of methods for temp folder clean
	// ////////////////////////////////////////////////////////////////////////////////

	/**
	 * 扫描下载目录。
	 */
	private void scanDownloadFolders(final CancelSignal token) {
		if (token != null && token.isCancelled()) {
			return;
		}

		//扫描TF卡。
		final boolean isMounted = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());
		// Without mounted storage nothing is scanned and the ignore map is not loaded.
		if (!isMounted) {
			return;
		}

		final Context context = MoSecurityApplication.getInstance()
				.getApplicationContext();

		final List<JunkFileInfo> adList = new ArrayList<JunkFileInfo>();

		this.loadIgnoredProcesses();

		this.scanWechatDownload(token, context, adList);

	}

	/** 扫描外部apk扩展的cache */
	private void scanLeftoversExt(CancelSignal token, Context context,
								  boolean isRegResidual) {
		// The factory is loaded by class name and must report version 1 or higher; isRegResidual
		// selects scan type 1 or 2 and is also passed to the callback object.
		IClassFactory factory = (IClassFactory) ExtClassLoader.loadInstance(context,
				"com.daltalin.factory.ExtCleanerFactory");
		if (factory != null && factory.getVersion() >= 1) {
			IJunkScanner scanner = factory.createJunkScanner();
			if (scanner != null) {
				if (isRegResidual) {
					scanner.startScan(context, 1,
							new LeftoverScanCallback(this, token, isRegResidual));
				} else {
					scanner.startScan(context, 2,
							new LeftoverScanCallback(this, token, isRegResidual));
				}

			}
		}
	}

	private void scanWechatDownload(final CancelSignal token,
			final Context context, List<JunkFileInfo> aList_info) {
		File file = new File(Environment.getExternalStorageDirectory(),
				"Tencent/MicroMsg/Download");
		// The fixed download folder under external storage must exist.
		if (!file.exists()) {
			return;
		}

		// An entry "10" in this filter table turns the check off entirely.
		if (FilterCache.getInstance().contains("expand_filter_table_name_stub",
				"10")) {
			return;
		}

		// The key contains no '/', so isIgnoredPath compares it without lowercasing.
		boolean ignored = this.isIgnoredPath("{65D854A3-E23E-4d5c-B1D8-D0C27C503039}");
		if (ignored) {
			if (callback != null) {
				callback.onMessage(8, 0, 0,
						"{65D854A3-E23E-4d5c-B1D8-D0C27C503039}");
			}
			final boolean skipIgnoredItems = (scanFlags & 0x20) != 0;
			if (skipIgnoredItems) {
				return;
			}
		}

		FileList fileList = DirHandleOpener.openDir(file.getPath(),
				new EmoticonNameFilter(this));

		try {
			// An empty listing produces no item; the finally block still clears the list.
			if (fileList == null || fileList.size() == 0) {
				return;
			}

			JunkFileInfo junkInfo = new JunkFileInfo(EM_JUNK_DATA_TYPE.TEMPFOLDER);

			// Cache bytes carry the number of matched files, not a byte count.
			junkInfo.setCacheBytes(fileList.size());
			junkInfo.setCheck(true);
			junkInfo.setGroupType(1);
			if (ignored) {
				junkInfo.setIgnore(true);
			}

			junkInfo.setScanType(1);
			// The check state was just set to true, so the scan type stays 1.
			if (!junkInfo.isCheck()) {
				junkInfo.setScanType(2);
				junkInfo.setJunkInfoType(EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
			}


			// The size is the sum of each listed file's length, and every file is added as a
			// sub-item.
			long size = 0;
			for (String name : (Iterable<String>) fileList) {
				File item = new File(file, name);
				size += item.length();
				junkInfo.addItem(item.getPath());
			}

			junkInfo.setSize(size);
			junkInfo.setItemName(context.getResources().getString(R.string.RF_WechatDownload));
			junkInfo.setUniqueKey(context.getResources().getString(R.string.RF_WechatDownload));

			if (callback != null) {
				callback.onMessage(6, 1, 0, junkInfo);
			}
			aList_info.add(junkInfo);
		} finally {
			if (fileList != null) {
				fileList.clear();
			}
		}

	}

	private void scanCacheDirs(final CancelSignal token, final Context context,
			final List<JunkFileInfo> crashes) {
		assert (context != null);
		assert (crashes != null);

		// The same braced key as scanEmptyFolders, so one ignore entry controls both variants.
		final boolean isIgnored = this.isIgnoredPath("{BA72720A-60FE-4f0a-9AD2-450C91930AD4}");
		if (isIgnored) {
			if (callback != null) {
				callback.onMessage(8, 0, 0,
						"{BA72720A-60FE-4f0a-9AD2-450C91930AD4}");
			}
			final boolean skipIgnoredItems = (scanFlags & 0x20) != 0;
			if (skipIgnoredItems) {
				return;
			}
		}

		if (token != null && token.isCancelled()) {
			return;
		}

		// The collector receives the empty media folders found by removeEmptyMediaDirs; its item
		// is added and notifyDone is called only when at least one path was collected.
		EmptyFolderCollector collector = new EmptyFolderCollector(this, context, token);
		collector.setIgnore(isIgnored);
		CancelProgressCtrl ctrl = new CancelProgressCtrl(this, token);
		CleanFileUtils.removeEmptyMediaDirs(context, ctrl, collector);
		JunkFileInfo junkInfo = collector.getItem();
		List<String> itemList = junkInfo.getItemNames();
		if (itemList != null && !itemList.isEmpty()) {
			crashes.add(junkInfo);
			collector.notifyDone();
		}
	}

	private void scanEmptyFolders(final CancelSignal token,
			final Context context, final List<JunkFileInfo> crashes) {
		assert (context != null);
		assert (crashes != null);

		boolean ignored = false;
		// The candidate folders are the first-level children of every scan root, collected before
		// the ignore check.
		final String[] dirs = this.collectCacheDirs();
		ignored = this.isIgnoredPath("{BA72720A-60FE-4f0a-9AD2-450C91930AD4}");
		if (ignored) {
			if (callback != null) {
				callback.onMessage(8, 0, 0,
						"{BA72720A-60FE-4f0a-9AD2-450C91930AD4}");
			}
			final boolean skipIgnoredItems = (scanFlags & 0x20) != 0;
			if (skipIgnoredItems) {
				return;
			}
		}

		if (token != null && token.isCancelled()) {
			return;
		}

		// No candidate folders means no item, and the native library is not loaded.
		if (dirs == null || dirs.length <= 0) {
			return;
		}

		// 加载本地库。
		final boolean loadedLib = NativeLibLoader.loadLibrary(true);
		if (!loadedLib) {
			return;
		}

		long totalCacheSize = 0;

		// Paths are handed out in batches of 4; subdirectories found on each pass are queued
		// before the next path is taken, so the walk continues below the first level.
		final PathBuffer pathBuffer = new PathBuffer(this);
		pathBuffer.setPaths(dirs);
		pathBuffer.setBatchLimit(4);

		final LinkedList<String> emptyList = new LinkedList<String>();
		final LinkedList<String> subList = new LinkedList<String>();

		final JunkFileInfo cache = new JunkFileInfo(EM_JUNK_DATA_TYPE.TEMPFOLDER);

		cache.setFilePath(null);
		cache.setItemName(context.getResources().getString(R.string.RF_EmptyFolders));

		cache.setCacheBytes(0);
		cache.setSize(0);
		cache.setUniqueKey(context.getResources().getString(R.string.RF_EmptyFolders));
		cache.setCheck(true);
		cache.setGroupType(1);
		cache.setDisplayPath("{BA72720A-60FE-4f0a-9AD2-450C91930AD4}");

		cache.setScanType(1);
		if (!cache.isCheck()) {
			cache.setScanType(2);
			cache.setJunkInfoType(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
		}

		if (ignored) {
			cache.setIgnore(true);
		}

		// Snapshot taken before any sub-item is added, sent with the final item as message 7.
		JunkFileInfo oldCache = new JunkFileInfo(cache);
		while (!pathBuffer.isEmpty()) {
			if (!subList.isEmpty()) {
				pathBuffer.addBatch(subList);
				subList.clear();
			}

			if (callback != null) {

				// The progress total is recomputed each turn as twice the number of remaining
				// paths.
				callback.onMessage(4, 1, pathBuffer.remaining() * 2, null);
			}

			final String path = pathBuffer.next();
			if (path == null) {
				break;
			}

			if (token != null && token.isCancelled()) {
				break;
			}

			if (callback != null) {
				callback.onMessage(1, 0, 0, this.getFileName(path));
			}

			emptyList.clear();

			// Test for empty folders.
			NullSafeProgressCtrl pc = new NullSafeProgressCtrl(this, token);
			// Mode 3 fills emptyList with empty folders under path and subList with subdirectories
			// to visit next.
			CleanFileUtils.nativeCheck(path, 3, pc, emptyList, subList);
			if (emptyList.isEmpty()) {
				if (callback != null) {
					callback.onMessage(5, 1, 0, null);
				}
				continue;
			}

			long[] sizeInfos = new long[3];

			while (!emptyList.isEmpty() && ((token == null) || !token.isCancelled())) {
				String longPath = emptyList.poll();
				if (longPath == null) {
					break;
				}

				// System, user media and whitelisted folders are never listed, even when empty.
				if (isProtectedPath(longPath))
					continue;

				sizeInfos[0] = 0;
				sizeInfos[1] = 0;
				sizeInfos[2] = 0;

				boolean sizeEnabled = (scanFlags & 1) != 0;
				boolean bulkEnabled = (scanFlags & 0x40) != 0;
				// Sizes are measured only with bits 1 and 0x40. Unmeasured folders keep sizeInfos
				// at zero and so always pass the cache-bytes test below.
				if (sizeEnabled && bulkEnabled) {

					TimedProgressCtrl tpc = new TimedProgressCtrl(token, 60000L, 32);
					tpc.start();
					CleanFileUtils.nativeCollect(longPath,
												 12,
												 tpc, sizeInfos, null);
				}

				if (((token != null) && token.isCancelled())) {
					break;
				}

				// A folder is kept only when it reports no cache bytes; data bytes count the kept
				// folders one per folder.
				if ((sizeInfos[2] == 0)) {
					totalCacheSize += sizeInfos[0];
					cache.addItem(longPath);

					cache.setDataBytes(cache.getDataBytes() + 1);
					// The size is set only once the total is positive, so an item of all zero-size
					// folders keeps size 0.
					if (totalCacheSize > 0) {
						cache.setSize(totalCacheSize);
					}
				}
			}

			if (((token != null) && token.isCancelled())) {
				break;
			}

			if (callback != null) {
				callback.onMessage(5, 1, 0, null);
			}
		}

		// empty folder scan end
		List<String> itemList = cache.getItemNames();
		if (itemList != null && !itemList.isEmpty()) {
			crashes.add(cache);
			if (callback != null) {
				callback.onMessage(7, 1, 0, new ScanResultPair(oldCache, cache));
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	// Start of methods for external sd scan
	// ///////////////////////////////////////////////////////////////////////

	/**
	 * 判断文件路径有效性（防止在已经卸载时扫到内置存储使用残留中）。
	 * 
	 * @param path
	 *            文件路径。
	 * @return 受保护， true 。
	 */
	boolean isProtectedPath(String path) {
		assert (!TextUtils.isEmpty(path));
		// The path is lowercased and stripped of its trailing separator; anything shorter than two
		// characters, such as "/", is treated as protected.
		path = UpdateFiles.removeTrailingSeparator(path).toLowerCase();

		if (path.length() < 2) {
			return true;
		}
		if (this.isSystemPath(path)) {
			return true;
		}

		if (this.isUserDirPath(path)) {
			return true;
		}

		// These two folder names are protected wherever they appear, both as an inner component
		// and as the last one.
		if (path.contains("/antonavidata60/")
				|| path.endsWith("/antonavidata60")
				|| path.contains("/autonavidata60/")
				|| path.endsWith("/autonavidata60")) {
			return true;
		}

		// Under the primary external root, whitelisted cache roots and the folders around them are
		// also protected.
		if (!TextUtils.isEmpty(this.externalRoot)) {
			if (path.startsWith(this.externalRoot)) {
				if (this.isWhitelisted(path)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Test whether a directory is a system directory.
	 * 
	 * @param path
	 *            Path to test.
	 * @return true if the given path is for system.
	 */
	private boolean isSystemPath(String path) {
		assert (path.length() >= 2);

		boolean isEqual = false;

		// Dispatches on the character after the leading '/'. For example "/system/app" hits 's'
		// and matches "/system/".
		switch (path.charAt(1)) {
		case 'p':
			/** "/proc/" */
			isEqual = path.startsWith("/proc/");
			break;
		case 's':
			/** "/sys/" || "/system/" */
			isEqual = path.startsWith("/sys/") || path.startsWith("/system/");
			if (!isEqual) {
				isEqual = path.equals("/sdcard/external_sd");
			}
			break;
		case 'd':
			/**
			 * "/data/app-private/" || "/data/app/" || "/data/dalvik-cache/" ||
			 * "/data/data/" || "/data/gmxt/" || "/data/internal_memory/" || */
			isEqual = path.startsWith("/data/app-private/")
					|| path.startsWith("/data/app/")
					|| path.startsWith("/data/dalvik-cache/")
					|| path.startsWith("/data/data/")
					|| path.startsWith("/data/gmxt/")
					|| path.startsWith("/data/internal_memory/")
					|| path.startsWith("/data/media/")
					|| path.startsWith("/data/resource-cache/")
					|| path.startsWith("/data/secure/")
					|| path.startsWith("/data/system/")
					|| path.startsWith("/data/tombstones/")
					|| path.startsWith("/data/user/")
					|| path.startsWith("/dev/");
			if (!isEqual) {
				// "/data/sdcard" || "/data/internal_memory" || "/data/media"
				isEqual = path.equals("/data/internal_memory")
						|| path.equals("/data/media")
						|| path.equals("/data/sdcard");
			}
			break;
		case 'a':
			/** "/app-cache/" */
			isEqual = path.startsWith("/app-cache/");
			break;
		case 'v':
			/** "/vendor/" */
			isEqual = path.startsWith("/vendor/");
			break;
		case 'c':
			/** "/cache/" || "/custpack/" */
			isEqual = path.startsWith("/cache/") || path.startsWith("/custpack/");
			break;
		case 'm':
			/** "/mnt/asec/" || "/mnt/obb/" || "/mnt/secure/" */
			isEqual = path.startsWith("/mnt/asec/")
					|| path.startsWith("/mnt/obb/")
					|| path.startsWith("/mnt/secure/");
			if (!isEqual) {
				/** "/mnt/asec" || "/mnt/obb" || 挂载usb根目录 "/mnt/**" **/
				isEqual = path.equals("/mnt/asec")
						|| path.equals("/mnt/obb")
						|| path.equals("/mnt/usb")
						|| path.equals("/mnt/usb_storage")
						|| path.equals("/mnt/usbdrive");
			}
			break;
		case 't':
			/** "/tmp/" */
			isEqual = path.startsWith("/tmp/");
			break;
		case 'u':
			/** "/usr/" */
			isEqual = path.startsWith("/usr/");
			break;
		}

		// From KitKat on, any path outside externalRoot counts as a system path. For example
		// "/storage/sdcard1/x" with root "/storage/emulated/0/" returns true.
		if (!isEqual && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			isEqual = !(path.startsWith(this.externalRoot));
		}

		return (isEqual);
	}

	/**
	 * Test whether the given path represents a directory for current user.
	 * 
	 * @param path
	 *            Path to test.
	 * @return true if the path is a directory for current user.
	 */
	private boolean isUserDirPath(String path) {
		assert (path.length() >= 2);

		boolean isEqual = false;

		// Checks the last two path components first, then the last one alone. Both comparisons
		// assume a lowercased path.
		int pos = path.lastIndexOf('/');
		if (pos > 0) {
			/** 测试父目录*/
			int parentPos = path.lastIndexOf('/', pos - 1);
			// For "/storage/emulated/0/android/data", parentDir becomes "/android/data" and
			// matches. A path with only two components has parentPos 0 and skips this test.
			if (parentPos > 0) {
				String parentDir = path.substring(parentPos);
				switch (parentDir.charAt(1)) {
				case 'a':
					/** "/android/data" || "/android/obb" */
					isEqual = parentDir.equals("/android/data") || parentDir.equals("/android/obb");
					break;
				case 'd':
					/**
					 * "/dcim/.thumbnails" || "/dcim/100andro" ||
					 * "/dcim/100aviary"
					 */
					if (!isEqual ) {
						isEqual  = parentDir.equals("/dcim/.thumbnails")
							|| parentDir.equals("/dcim/100andro") || parentDir.equals("/dcim/100aviary") || parentDir.equals("/dcim/100media") || parentDir.equals("/dcim/100msdcf");
					}
					break;
				}
			}

			if (isEqual) {
				return (isEqual);
			}

			// Keeps the last component with its leading '/', so ".../dcim" is compared as "/dcim".
			path = path.substring(pos);
			switch (path.charAt(1)) {
			case '.':
				/**
				 * "/.android_secure" || "/.mmsyscache" || "/.system" ||
				 * "/.trashes" || "/.nomedia"
				 */
				isEqual = path.equals("/.android_secure")
						|| path.equals("/.mmsyscache") || path.equals("/.system")
						|| path.equals("/.trashes") || path.equals("/.nomedia");
				break;
			case 'a':
				/**
				 * "/alarm" || "/alarms" || "/android" || "/audio" ||
				 * "/audios"
				 */
				isEqual = path.equals("/alarm") || path.equals("/alarms")
						|| path.equals("/android") || path.equals("/audio")
						|| path.equals("/audio") || path.equals("/audios");
				break;
			case 'b':
				/** "/bluetooth" */
				isEqual = path.equals("/bluetooth");
				break;
			case 'c':
				/** "/camera" */
				isEqual = path.equals("/camera");
				break;
			case 'd':
				/**
				 * "/dcim" || "/document" || "/documents" || "/download" ||
				 * "/downloads"
				 */
				isEqual = path.equals("/dcim") || path.equals("/document")
						|| path.equals("/documents") || path.equals("/download")
						|| path.equals("/downloads");
				break;
			case 'e':
				/**
				 * "/external_sd" || "/external_sdcard" || "/extra_sd" ||
				 * "/extsd" || "/extstorages"
				 */
				isEqual = path.equals("/external_sd")
						|| path.equals("/external_sdcard")
						|| path.equals("/extra_sd") || path.equals("/extsd")
						|| path.equals("/extstorages");
				break;
			case 'i':
				/** "/images" */
				isEqual = path.equals("/images");
				break;
			case 'l':
				/** "/lost.dir" */
				isEqual = path.equals("/lost.dir");
				break;
			case 'm':
				/**
				 * "/media" || "/movie" || "/movies" || "/msf" || "/music"
				 */
				isEqual = path.equals("/media") || path.equals("/movie")
						|| path.equals("/movies") || path.equals("/msf")
						|| path.equals("/music");
				break;
			case 'n':
				/** "/nokia" || "/nokia_unprocessed_images_" || "/notifications" */
				isEqual = path.equals("/nokia")
						|| path.equals("/nokia_unprocessed_images_")
						|| path.equals("/notifications");
				break;
			case 'p':
				/** "/photo" || "/pictures" || "/playlists" || "/podcasts" */
				isEqual = path.equals("/photo") || path.equals("/pictures")
						|| path.equals("/playlists") || path.equals("/podcasts");
				break;
			case 'r':
				/** "/received" || "/ringtones" */
				isEqual = path.equals("/received") || path.equals("/ringtones");
				break;
			case 's':
				/**
				 * "/screenshots" || "/sdcard2" || "/sounds" || "/system"
				 */
				isEqual = path.equals("/screenshots") || path.equals("/sdcard2") || path.equals("/sounds") || path.equals("/system");
				break;
			case 't':
				/** "/theme" || "/themes" */
				isEqual = path.equals("/theme") || path.equals("/themes");
				break;
			case 'u':
				/** "/usbstorage" */
				isEqual = path.equals("/usbstorage");
				break;
			case 'v':
				/** "/video" || "/videos" */
				isEqual = path.equals("/video") || path.equals("/videos");
				break;
			}
		}

		return (isEqual);
	}

	/**
	 * 判断扫描路径（或其父路径）是否为白名单路径（防止在已经卸载时扫到非TF卡使用残留中）。
	 * 
	 * @param path
	 *            路径。
	 * @return 成功， true 。
	 */
	private boolean isWhitelisted(final String path) {
		assert (!TextUtils.isEmpty(path));

		/** 扫描根目录。 */
		if (path.length() == this.externalRoot.length()) {
			return true;
		}
		// The table is loaded lazily. A missing DAO returns false without caching anything, so the
		// load is retried on the next call.
		if (this.sortedRoots == null) {
			Context context = MoSecurityApplication.getInstance()
					.getApplicationContext();

			SdCardCachePathDao dao = DaoManager.getSdCardCachePathDao(context);
			if (dao == null) {
				return false;
			}
			List<String> list = dao.getCachePaths();
			if ((list == null) || list.isEmpty()) {
				this.sortedRoots = new String[0];
				return false;
			}

			this.sortedRoots = list.toArray(new String[list.size()]);
			/** 排序，以便二部查找 */
			Arrays.sort(this.sortedRoots);
		}

		if (this.sortedRoots.length == 0) {
			return false;
		}

		// findSortedRoot returns an index on an exact match or the complement of an index when a
		// stored root lies under path; isValidIndex accepts both.
		int pos = this.findSortedRoot(path);
		if (isValidIndex(pos)) {
			return true;
		}

		// The second attempt uses the first component below the root. For example ".../0/abc/d/e"
		// becomes ".../0/abc".
		pos = path.indexOf('/', this.externalRoot.length());
		String root = path.substring(0, (pos < 0) ? path.length() : pos);

		pos = this.findSortedRoot(root);
		if (pos >= 0) {
			return true;
		}

		// A miss encoded as ~(length+1) turns into length+1, which fails the bounds test and
		// returns false.
		pos = ~pos;
		if ((pos < 0) || (pos >= this.sortedRoots.length)) {
			return false;
		}

		String item = UpdateFiles.ensureTrailingSeparator(path);
		root = UpdateFiles.ensureTrailingSeparator(root);
		// Walks the consecutive stored roots that share root's prefix, returning true when a
		// stored root lies under path or path lies under a stored root.
		for (; pos < this.sortedRoots.length; ++pos) {
			if (!this.sortedRoots[pos].startsWith(root)) {
				break;
			}

			if (this.sortedRoots[pos].startsWith(item)) {
				return true;
			}
			if (item.startsWith(UpdateFiles.ensureTrailingSeparator(this.sortedRoots[pos]))) {
				return true;
			}
		}

		return false;
	}

	private boolean isValidIndex(int pos) {
		boolean result = false;

		if ((pos >= 0) || (~pos >= 0) && (~pos < this.sortedRoots.length)) {
			result = true;
		}

		return (result);
	}

	private int findSortedRoot(final String root) {
		assert (this.sortedRoots != null);

		// On a miss the result becomes a non-negative insertion point and the nearby entries are
		// checked for a root lying under root + "/". A complement marks such a hit, and
		// ~(length+1) marks no hit at all.
		int result = Arrays.binarySearch(	this.sortedRoots, UpdateFiles.removeTrailingSeparator(root));
		if (result < 0) {
			result = ~result;
			if ((result >= 0) && (result < this.sortedRoots.length)) {
				int v = this.searchSortedRoots(this.sortedRoots, result, root);
				if (v >= 0) {
					result = v;
				} else {
					result = ~v;
					if ((result >= 0) && (result < this.sortedRoots.length)) {
						if (this.sortedRoots[result].startsWith(UpdateFiles.ensureTrailingSeparator(root))) {
							result = ~result;
						} else {
							result = ~(this.sortedRoots.length + 1);
						}
					} else {
						result = ~(this.sortedRoots.length + 1);
					}
				}
			} else {
				result = ~(this.sortedRoots.length + 1);
			}
		}

		return (result);
	}

	@SuppressLint("NewApi") private int searchSortedRoots(final String[] roots, final int start, final String prefix) {
		assert (roots != null);
		assert (start >= 0);
		assert (!TextUtils.isEmpty(prefix));

		// Before Gingerbread a linear scan is used: the first root not starting with the prefix
		// ends the search as ~n, and a root with '/' right after the prefix is a hit only when it
		// is exactly prefix + "/".
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			String root = UpdateFiles.removeTrailingSeparator(prefix);
			for (int n = start; n < this.sortedRoots.length; ++n) {
				if (!this.sortedRoots[n].startsWith(root)) {
					return (~n);
				}
				if (this.sortedRoots[n].startsWith("/", root.length())) {
					if (this.sortedRoots[n].length() != root.length() + 1) {
						return (~n);
					}
					return (n);
				}
			}

			return (~this.sortedRoots.length);
		}
		// Searches only from start onward, for the prefix with a trailing separator.
		return (Arrays.binarySearch(this.sortedRoots, start, this.sortedRoots.length,
									UpdateFiles.ensureTrailingSeparator(prefix)));
	}

	/**
	 * Returns the last segment with its leading separator, for example "/a/b/c" gives "/c"; null
	 * or empty input gives "".
	 */
	String getFileName(String path) {
		if (TextUtils.isEmpty(path)) {
			path = "";
		} else {
			int pos = path.lastIndexOf(File.separatorChar);
			if (pos >= 0) {
				path = path.substring(pos);
			}
		}
		return (path);
	}

	private void scanLeftovers(CancelSignal token) {
		if (this.callback != null) {
			this.callback.onMessage(3, 0, 0, null);
		}

		// Bit 0x800 enables the dalvik-cache pass; message 3 is sent either way.
		boolean dalvikEnabled = (scanFlags & 0x800) != 0;
		if (dalvikEnabled) {
			this.scanDalvikCache(token);
		}
	}

	private void scanDalvikCache(final CancelSignal token) {
		// A braced key, so it is looked up without lowercasing.
		boolean ignored = this.isIgnoredPath("{0C59CEB8-510A-4c50-A2C0-1A795D6B8BE4}");
		if (ignored) {
			if (callback != null) {
				callback.onMessage(8, 0, 0,
						"{0C59CEB8-510A-4c50-A2C0-1A795D6B8BE4}");
			}
			final boolean skipIgnoredItems = (scanFlags & 0x20) != 0;
			if (skipIgnoredItems) {
				return;
			}
		}

		// Listing and sizing dalvik-cache entries goes through RootManager, so without a connected
		// root session nothing is reported.
		boolean isRooted = RootManager.getInstance().isConnected();
		if (!isRooted) {
			return;
		}

		ArrayList<String> entries = RootManager.getInstance().listDalvikCacheNames();
		if ((entries == null) || entries.isEmpty()) {
			return;
		}
		if ((token != null) && token.isCancelled()) {
			return;
		}
		if (callback != null) {
			// The progress total is three times the number of entries.
			callback.onMessage(4, 0, entries.size() * 3, null);
		}

		for (Iterator<String> it = entries.iterator(); it.hasNext();) {
			String entry = it.next();

			if (TextUtils.isEmpty(entry)) {
				it.remove();
				continue;
			}

			if ((token != null) && token.isCancelled()) {
				return;
			}

			// An entry stays in the list only when its dalvik-cache file exists and the derived
			// install path does not. Every other outcome drops it and reports progress.
			if (new File("/data/dalvik-cache/" + entry).exists()) {
				int p = entry.lastIndexOf("@");
				if (p >= 0) {
					String pkgName = entry.substring(0, p);
					if (!TextUtils.isEmpty(pkgName)) {
						String dataPath = File.separatorChar + pkgName.replace('@', File.separatorChar);
						if (!TextUtils.isEmpty(dataPath)) {
							if (new File(dataPath).exists()) {
								it.remove();
							}
						} else {
							it.remove();
							continue;
						}
					} else {
						it.remove();
						if (callback != null) {
							callback.onMessage(5, 0, 0, null);
						}
						continue;
					}
				} else {
					it.remove();
					if (callback != null) {
						callback.onMessage(5, 0, 0, null);
					}
					continue;
				}
			} else {
				it.remove();
				if (callback != null) {
					callback.onMessage(5, 0, 0, null);
				}
				continue;
			}

			// One progress step per entry whose cache file exists and that was not dropped earlier
			// in the loop.
			if (callback != null) {
				callback.onMessage(5, 0, 0, null);
			}
		}

		if (((token != null) && token.isCancelled()) || entries.isEmpty()) {
			return;
		}

		final Context context = MoSecurityApplication.getInstance()
				.getApplicationContext();

		JunkFileInfo cache = new JunkFileInfo(EM_JUNK_DATA_TYPE.APPLEFTOVER);

		cache.setDataBytes(0);
		cache.setFilePath(null);
		cache.setItemName(context.getResources().getString(R.string.RF_DalvikCacheLeftovers));
		// Cache bytes carry the number of surviving entries; the check is true, so the scan type
		// stays 1.
		cache.setCacheBytes(entries.size());
		cache.setUniqueKey(context.getResources().getString(R.string.RF_DalvikCacheLeftovers));
		cache.setCheck(true);
		cache.setGroupType(0);
		if (ignored) {
			cache.setIgnore(true);
		}

		cache.setScanType(1);
		if (!cache.isCheck()) {
			cache.setScanType(2);
			cache.setJunkInfoType(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
		}

		// 应用残留Item添加
		this.addDalvikEntries(cache, entries, context);
		// 应用锁定状态
		this.applyLockStateById(cache, cache.getResolvedSubtype());

		if (callback != null) {
			callback.onMessage(6, 0, 0, cache);
		}
	}

	/**
	 * 添加Dalvik Cache项
	 ** 
	 * @param cache
	 * @param entries
	 * @param context
	 */
	private void addDalvikEntries(final JunkFileInfo cache, final List<String> entries,
			final Context context) {
		if (cache == null || entries == null || entries.isEmpty()) {
			return;
		}

		final Iterator<String> iterator = entries.iterator();
		if (iterator == null) {
			return;
		}

		AppSettings.getInstance(context);

		while (iterator.hasNext()) {
			final String value = iterator.next();
			if (!TextUtils.isEmpty(value)) {
				String dataPath = "/data/dalvik-cache/" + value;

				// Each entry's size comes from RootManager.getDirSize and is added to the running
				// total.
				long dirSize = RootManager.getInstance().getDirSize(dataPath);
				cache.setSize(cache.getSize() + dirSize);
				cache.addItem(dataPath);
			}
		}
	}

	/**
	 * Returns true when any value is in fileFilter, and also on an empty collection because
	 * isFirst stays true; processCloudEntries calls it only with non-empty sets.
	 */
	private boolean anyLongMatch(final Collection<Long> values) {
		boolean isFirst = true;
		for (long value : values) {
			isFirst = false;
			if (this.fileFilter.contains(value)) {
				return true;
			}
		}
		return isFirst;
	}

	private boolean anyStringMatch(final Collection<String> values) {
		boolean isFirst = true;
		for (final String value : values) {
			isFirst = false;
			if (this.fileFilter.contains(value)) {
				return true;
			}
		}
		return isFirst;
	}

	/**
	 * Empty patterns are skipped, so a set of only empty strings returns true. matchesRegex throws
	 * on an invalid pattern.
	 */
	private boolean anyPatternMatch(final Collection<String> patterns) {
		boolean isFirst = true;
		for (final String pattern : patterns) {
			if (TextUtils.isEmpty(pattern)) {
				continue;
			}
			isFirst = false;
			if (this.matchesRegex(pattern)) {
				return true;
			}
		}
		return isFirst;
	}

	/**
	 * Returns 1 when bit 0x200 is clear and 2 when it is set; scanExternalSd uses it as the cloud
	 * cache category and to choose which query setting applies.
	 */
	private int getSearchMode() {
		int flag = (scanFlags & 0x200) == 0 ? 1
				: 2;
		return flag;
	}

	private void scanFileList(final File[] files, final String filePath,
			final CancelSignal token, final boolean blnRecursive,
			final CloudCleanSession root) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}

		// The offset strips the parent path and its separator: "/storage/emulated/0" plus "/Foo"
		// gives "Foo".
		int offset = filePath.length() + 1;
		int count = files.length;

		// Locked on pendingAdds, the same lock processCloudEntries holds while filling both maps.
		synchronized (root.pendingAdds) {
			root.pendingRemoves.clear();
			root.pendingAdds.clear();
		}

		// The full array length is counted even if cancellation stops the loop early.
		this.scannedCount += count;
		if (this.callback != null) {
			this.callback.onMessage(4, 0, this.scannedCount, null);
		}
		LinkedList<String> filePaths = new LinkedList<String>();
		for (int n = 0; n < count; ++n) {
			if ((token != null) && token.isCancelled()) {
				break;
			}
			final File file = files[n];
			final String key = file.getPath();
			filePaths.add(key.substring(offset, key.length()));
		}

		if (!filePaths.isEmpty() && (token == null || !token.isCancelled())) {
			// 添加到云端缓存中。
			this.cloudCache.addKnownKeys(filePaths);

			// 查询云端。
			root.cloud.cleanItems(filePaths, root.listener, true, false);
		}
	}

	void updateScanCount(final Collection<?> values) {
		if (values != null) {
			this.scannedCount += values.size();
			// A total of zero produces no progress message.
			if (this.scannedCount > 0) {
				if (this.callback != null) {
					this.callback.onMessage(4, 0, this.scannedCount, null);
				}
			}
		}
	}

	/**
	 * @param fileFilterType
	 * @param flags
	 * @param depth
	 */
	private boolean isFileTypeMatch(final int fileFilterType, final int flags, final int depth) {
		// For example cleanType 1 with flag 0x100 matches; cleanType 2 needs 0x200. Any other
		// record matches only when 0x10000 is clear and its path type carries a clean flag.
		return (((fileFilterType == 1) && ((flags & 0x100) != 0)) ||
				((fileFilterType == 2) && ((flags & 0x200) != 0)) ||
				(((flags & 0x10000) == 0) && CleanFlags.hasCleanFlag(depth)));
	}

	void processCloudEntries(final Collection<CleanRecord> records,
			final String filePath, final CancelSignal token,
			final boolean blnRecursive, final boolean allowCallback,
			final CloudCleanSession root) {
		if (records.isEmpty()) {
			return;
		}

		// 添加到云端缓存中。
		this.cloudCache.classifyResults(records);

		Collection<String> cloudKeys = null;

		for (CleanRecord record : records) {

			if (this.callback != null) {
				this.callback.onMessage(5, 0, 0, null);
				this.callback.onMessage(1, 0, 0, record.key);
			}

			// Only records of type 0 whose detail result is 2 go on to become items.
			if (record.type != 0 || record.detail.result != 2) {
				continue;
			}

			// 如果文件ID、路径、文件名都为空，则忽略。
			if (((record.detail.fileIds == null) || record.detail.fileIds.isEmpty())
					&& ((record.detail.pathPatterns == null) || record.detail.pathPatterns.isEmpty()) &&
					((record.detail.fileNames == null) || record.detail.fileNames.isEmpty())) {
				continue;
			}

			if (!this.isFileTypeMatch(record.detail.cleanType, scanFlags, record.detail.pathType)) {
				continue;
			}

			// 文件ID过滤。
			if (record.detail.fileIds != null && !record.detail.fileIds.isEmpty() &&
					this.anyLongMatch(record.detail.fileIds))
			{
				continue;
			}

			// 文件名过滤。
			if (record.detail.fileNames != null && !record.detail.fileNames.isEmpty() &&
					this.anyStringMatch(record.detail.fileNames)) {
				continue;
			}

			// 文件路径过滤。
			if (!(record.detail.pathPatterns == null || record.detail.pathPatterns.isEmpty()) &&
					this.anyPatternMatch(record.detail.pathPatterns)) {
				continue;
			}

			// The full path is the parent path plus a separator plus the record's key.
			String path = new StringBuilder(filePath.length() + 1 + record.key.length())
					.append(filePath).append(File.separator)
					.append(record.key).toString();

			// A single-count record with a name, for a path already waiting in pendingAdds, moves
			// that path to pendingRemoves, which ends its wait.
			if ((record.count == 1) && (record.detail.info != null) &&
				!TextUtils.isEmpty(record.detail.info.name))
			{
				synchronized (root.pendingAdds) {
					if (root.pendingAdds.containsKey(path)) {
						root.pendingAdds.remove(path);
						/** 则准备添加到待处理名单中。*/
						root.pendingRemoves.put(path, record);
						continue;
					}
				}
			}

			// Multi-count records that need confirmation or have no name wait in pendingAdds and
			// are queried again; every other record goes straight to pendingRemoves.
			synchronized (root.pendingAdds) {
				if (record.count != 1 && record.detail.info != null &&
						(record.detail.info.needConfirm || TextUtils.isEmpty(record.detail.info.name))) {
					root.pendingAdds.put(path, record);

					/** 并更新到云端。*/
					if (cloudKeys == null) {
						cloudKeys = new LinkedList<String>();
					}
					cloudKeys.add(record.key);
				} else {
					/** 则准备添加到待处理名单中。*/
					root.pendingRemoves.put(path, record);
				}
			}
		}

		if (cloudKeys != null) {
			root.cloud.cleanItems(cloudKeys, root.listener, false, true);
		}

		// 批量处理项目。
		synchronized (root.pendingAdds) {
			// Only pendingRemoves is processed now; pendingAdds keeps waiting until a later answer
			// or the next scanFileList clears it.
			this.processEntries(root.pendingRemoves, token, blnRecursive);
			root.pendingRemoves.clear();
		}

		if (allowCallback) {
			// Recursive roots end timer 3 and the others end timer 9, matching the timers started
			// in scanExternalSd.
			if (blnRecursive) {
				if (this.progressListener != null) {
					this.progressListener.stopTimer(3);
				}
			} else {
				if (this.progressListener != null) {
					this.progressListener.stopTimer(9);
				}
			}
		}
	}

	void processEntries(TreeMap<String, CleanRecord> entries, CancelSignal token,
			boolean sdCardRoot) {
		for (Map.Entry<String, CleanRecord> entry : entries.entrySet()) {
			// Entries are processed in the map's key order.
			this.processCloudEntry(entry.getKey(), entry.getValue(), token, sdCardRoot);
		}
	}

	/**
	 * 处理云端文件项
	 ** 
	 * @param fullPath
	 * @param record
	 * @param token
	 * @param sdCardRoot
	 * @return
	 */
	private boolean processCloudEntry(final String fullPath, final CleanRecord record,
			final CancelSignal token, final boolean sdCardRoot) {
		// With bit 0x20 set an ignored path is dropped after message 8; otherwise it continues,
		// marked as ignored.
		boolean isIgnored = this.isIgnoredPath(fullPath);
		if (isIgnored) {
			if (this.callback != null) {
				this.callback.onMessage(8, 0, 0, fullPath);
			}

			final boolean skipIgnoredItems = (scanFlags &
					0x20) != 0;
			if (skipIgnoredItems) {
				return false;
			}
		}

		// The result is cached even when one of the checks below rejects the item.
		this.cloudCache.addResult(fullPath, record);

		// 避免重复添加。
		if (this.pendingEntries.containsKey(fullPath)) {
			return false;
		}

		// 分析项目信息。
		if (record.detail.info == null) {
			return false;
		}

		// 忽略特殊路径项。
		if (this.containsPath(fullPath, this.ignoredItems)) {
			return false;
		}

		// check if cc_r blocks this record
		if (FilterCache.getInstance().contains("cc_r",
				String.valueOf(record.detail.ruleId))) {
			return false;
		}

		int pathHash = record.detail.ruleId;
		String keyword = "";
		// The keyword is the first file id as a key string, otherwise the first path pattern,
		// otherwise the first file name, otherwise "".
		if (record.detail.fileIds != null && !record.detail.fileIds.isEmpty()) {
			keyword = DigestUtils.toKeyString(((Long) record.detail.fileIds.iterator().next()).longValue());
		} else if ((record.detail.pathPatterns != null) && !record.detail.pathPatterns.isEmpty()) {
			keyword = (String) record.detail.pathPatterns.iterator().next();
		} else if ((record.detail.fileNames != null) && !record.detail.fileNames.isEmpty()) {
			keyword = (String) record.detail.fileNames.iterator().next();
		}
		String junkName = record.detail.info.name;
		if (junkName == null) {
			junkName = "unknown";
		}
		int pathType = record.detail.pathType;

		this.addLeftoverItem(fullPath, record.detail.info.description, pathHash,
				junkName, keyword, pathType, isIgnored, this.ignoredItems, token, sdCardRoot);
		return true;
	}

	/**
	 * 扫描所有路径下的残留。
	 ** 
	 * @param token
	 *            用于控制流程取消的标志。
	 */
	void scanAllRoots(final CancelSignal token) {
		// Requires bit 0x400 and sessions already created by scanExternalSd.
		boolean leftoverEnabled = (scanFlags & 0x400) != 0;
		if(leftoverEnabled) {
		if (this.scanRoots == null) {
			return;
		}
		for (final CloudCleanSession root : this.scanRoots) {
			root.finish(token);
		}
		}
	}

	/**
	 * 提交云端缓存。
	 */
	void finishCloudScan() {
		this.cloudCache.flush();
	}

	private void scanExternalSd(CancelSignal token) {
		boolean leftoverEnabled = (scanFlags & 0x400) != 0;
		if(!leftoverEnabled) {
			return;
		}

		File rootPath = Environment.getExternalStorageDirectory();
		File rootPath2 = findSecondaryRoot();
		if ((rootPath == null) && (rootPath2 == null)) {
			return;
		}

		// The primary root gets a full-scan session and the secondary root a non-full one.
		this.scanRoots = new ArrayList<CloudCleanSession>();
		this.scanRoots.add(new CloudCleanSession(this, rootPath.getAbsolutePath(),
						token, true));
		if (rootPath2 != null) {
			this.scanRoots.add(new CloudCleanSession(this,
							rootPath2.getAbsolutePath(), token, false));
		}
		this.loadIgnoredProcesses();

		this.scannedCount = 0;

		// The cloud setup and the listing run only after waitForDbControl returns.
		UpdateFiles.waitForDbControl();

		long lastXX = System.currentTimeMillis();
		String langStr = CloudQueryHelper.getLanguage();
		int fileCounts = this.getSearchMode();

		this.cloudCache.setCategory(fileCounts);
		boolean forceUpload = true;

		// Mode 1 takes the full-query setting and mode 2 the advanced-query setting as the
		// force-upload value.
		if(fileCounts == 1){
			forceUpload = AppSettings.getInstance(MoSecurityApplication.getInstance()).isFullQueryEnabled();
		} else {
			forceUpload = AppSettings.getInstance(MoSecurityApplication.getInstance()).isAdvancedQueryEnabled();
		}
		this.cloudCache.setForceUpload(forceUpload);
		this.cloudCache.setLanguage(langStr);
		this.cloudCache.setLastTime(lastXX);
		this.cloudCache.setEnabled(this.checkEnabled);

		for (CloudCleanSession root : this.scanRoots) {
			// Only the top-level directories of each root are listed; plain files are not
			// included.
			File[] filesList = this.listFiles(root.path);
			if (filesList == null) {
				continue;
			}

			// Primary roots are always sent for cloud lookup under timer 3. Secondary roots start
			// timer 9 but are scanned only when the cloud config flag is on, which also adds the
			// Android/data check.
			if (root.fullScan)
			{
				if(this.progressListener!=null){
					this.progressListener.startTimer(3);
				}
				// 用扫描器扫描。
				this.scanFileListWithCallback(filesList, root.path, token, null, root.fullScan, root);
				continue;
			}

			if(this.progressListener!=null){
				this.progressListener.startTimer(9);
			}

			boolean scan2ndCard = CloudConfigReader.getBoolean("junk_scan_flag_key",
															   "junk_2nd_sd_alo_rubbish3", false);
			if (scan2ndCard) {
				this.scanFileListWithCallback(filesList, root.path, token, null, root.fullScan, root);
				// 清除Android/data残留
				this.scanAndroidDataLeftovers(root.path, token);
			}
		}

	}

	private void scanFileListWithCallback(final File[] files, final String filePath,
			final CancelSignal token, final LocalDatabase db,
			final boolean blnRecursive, final CloudCleanSession root) {
		
		this.scanFileList(files, filePath, token, blnRecursive, root);

	}

	private void scanAndroidDataLeftovers(String rootPath, CancelSignal token) {
		File folder = new File(rootPath, "Android/data");
		if (!folder.isDirectory()) {
			return;
		}
		if ((token != null) && token.isCancelled()) {
			return;
		}

		Context appContext = MoSecurityApplication.getInstance()
				.getApplicationContext();

		String scanTitle = appContext
				.getString(R.string.junk_android_data_2nd_card_left_overs);
		FileList fileList = DirHandleOpener.openDir(folder.getPath());
		if (fileList == null) {
			return;
		}

		try {
			final List<PackageInfo> packageList = InstalledPackageList.getInstance().getPackages();

			// The set collects the package names of installed apps, skipping entries without
			// application info.
			final TreeSet<String> packageNameSet = new TreeSet<String>();

			if (packageList != null) {
				int count = packageList.size();
				for (int n = 0; n < count; ++n) {
					final PackageInfo p = packageList.get(n);
					if (p != null) {
						final ApplicationInfo app = p.applicationInfo;
						if (app != null) {
							packageNameSet.add(app.packageName);
						}
					}
				}
			}

			// Without a package list nothing is reported.
			if (fileList == null || packageNameSet.isEmpty()) {
				return;
			}

			for (final String item : (Iterable<String>) fileList) {
				if (TextUtils.isEmpty(item) || (item.length() < 3)) {
					continue;
				}

				// Names shorter than 3, names with no '.' after the first character, and names of
				// installed packages are skipped. For example "com.x.y" is reported when not
				// installed, and "cache" is skipped.
				if ((item.indexOf('.', 1) < 0) || packageNameSet.contains(item)) {
					continue;
				}

				// Passed with sdCardRoot false, so on KitKat and later a folder measured as size 0
				// is not reported.
				this.addLeftoverItem(folder.getPath() + File.separator + item, null,
									 0, scanTitle, scanTitle, 0,
									 false, this.ignoredItems, token, false);
			}
		} finally {
			// Runs even on the early return above.
			fileList.clear();
		}
	}

	private File findSecondaryRoot() {
		StorageInfo info = new StorageInfo();
		List<String> mountList = info.getMountPoints();
		if (mountList == null || mountList.isEmpty()) {
			return null;
		}

		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}

		File rootFile = Environment.getExternalStorageDirectory();
		if (rootFile == null) {
			return null;
		}

		final String rootPath = UpdateFiles.ensureTrailingSeparator(rootFile.getPath());

		// Returns the first mount point whose path and listing differ from the primary root's.
		// Unreadable or empty listings count as the same and are skipped.
		for (final String otherPath : mountList) {
			final String item = UpdateFiles.ensureTrailingSeparator(otherPath);
			if (isSameDirList(rootPath, item)) {
				continue;
			}
			return new File(item);
		}

		return null;
	}

	private String[] loadDirList(final String path) {
		String[] list = null;

		// The cached array is reused without checking path; the only caller passes the primary
		// root.
		if (this.cachedDirs != null) {
			list = (String[]) this.cachedDirs.get();
		}
		if (list == null) {
			final FileList fileList = DirHandleOpener.openDir(path);
			if (fileList == null) {
				return null;
			}

			try {
				int count = fileList.size();
				if (count == 0) {
					return null;
				}

				list = new String[count];
				for (int n = 0; n < count; ++n) {
					list[n] = fileList.getItem(n);
				}
			} finally {
				fileList.clear();
			}

			this.cachedDirs = new SoftReference<String[]>(list);
		}

		return (list);
	}

	private boolean isSameDirList(final String path1, final String path2) {
		assert (!TextUtils.isEmpty(path1));
		assert (!TextUtils.isEmpty(path2));

		// Identical strings, an empty primary listing or an unreadable second listing all count as
		// the same directory.
		if (path2.equals(path1)) {
			return true;
		}

		final String[] list = this.loadDirList(path1);
		if ((list == null) || (list.length == 0)) {
			return true;
		}

		final FileList fileList = DirHandleOpener.openDir(path2);
		if (fileList == null) {
			return true;
		}

		// Lists are compared name by name in order, so the same names in a different order count
		// as different.
		if (fileList.size() == list.length) {
			String[] array = new String[fileList.size()];

			for (int n = 0; n < fileList.size(); ++n) {
				array[n] = fileList.getItem(n);
			}
			if (Arrays.equals(array, list)) {
				fileList.clear();
				return true;
			}
		}

		fileList.clear();

		return false;
	}

	private boolean addLeftoverItem(final String filePath, final String detail,
			final int type, final String name, final String keyword,
			final int pathType, final boolean ignored, final List<JunkFileInfo> crashes,
			final CancelSignal token, final boolean sdCardRoot) {

		// A record without a description is checked by default; one with a description starts
		// unchecked as scan type 2 and type APPLEFTOVER_ADV.
		JunkFileInfo address = new JunkFileInfo(EM_JUNK_DATA_TYPE.APPLEFTOVER);

		address.setFilePath(filePath);
		address.setExpanded(!sdCardRoot);
		boolean isEmpty = TextUtils.isEmpty(detail);
		address.setCheck(isEmpty);

		address.setScanType(1);
		if (!address.isCheck()) {
			address.setScanType(2);
			address.setJunkInfoType(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
		}

		long[] sizeInfos = new long[3];

		/**
		 * 设置路径类型
		 */
		address.setCount(pathType);

		boolean sizeEnabled = (scanFlags & 1) != 0;
		boolean checkedMatch = (scanFlags & 0x40) != 0 && isEmpty;
		// Sizes are measured when bit 1 is set and either bit 0x40 is set with no description or
		// bit 0x80 is set with one.
		if (sizeEnabled && (checkedMatch || ((scanFlags & 0x80) != 0 && !isEmpty))) {
			MediaStats pathTypeInfo = null;
			long[] mediaInfo = null;
			// Media statistics are gathered only when bit 0x2000 is clear.
			if ((scanFlags & 0x2000) == 0) {
				pathTypeInfo = new MediaStats();
				mediaInfo = new long[3];
			}

			final TimedProgressCtrl pc = new TimedProgressCtrl(token, 60000L, 32);
			pc.start();
			this.stats.measure(filePath, sizeInfos, pc, pathTypeInfo, mediaInfo);

			if (pathTypeInfo != null) {
				address.setVideoNum(pathTypeInfo.getVideoCount());
				// Each zero count from MediaStats falls back to mediaInfo: [0] for video, [1] for
				// images and [2] for audio.
				if (pathTypeInfo.getVideoCount() == 0 && mediaInfo != null) {
					address.setVideoNum((int) mediaInfo[0]);
				}
				address.setImageNum(pathTypeInfo.getImageCount());
				if (pathTypeInfo.getImageCount() == 0 && mediaInfo != null) {
					address.setImageNum((int) mediaInfo[1]);
				}
				address.setAudioNum(pathTypeInfo.getAudioCount());
				if (pathTypeInfo.getAudioCount() == 0 && mediaInfo != null) {
					address.setAudioNum((int) mediaInfo[2]);
				}
				address.addMediaList(pathTypeInfo.getMediaList());
			}

			// Size and cache bytes are narrowed to int when passed to the cloud cache.
			cloudCache.updateEntryCounts(filePath, (int) sizeInfos[0],
					(int) sizeInfos[2]);
		}

		if (token != null && token.isCancelled()) {
			return false;
		}

		address.setItemName(name);
		address.setDescription(detail);
		// A zero size is kept only for the SD card root or before KitKat; otherwise the item is
		// dropped.
		if (sizeInfos[0] > 0) {
			address.setSize(sizeInfos[0]);
		} else if (!sdCardRoot && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return false;
		}

		// For example a 5 MB item with 0x100 set, 0x10000 clear and a clean-flag path type returns
		// here without being added or reported.
		boolean hideSmall = (scanFlags & 0x100) != 0
				&& sizeInfos[0] < sizeLimit
				&& (scanFlags & 0x10000) == 0
				&& CleanFlags.hasCleanFlag(pathType);
		if (hideSmall) {
			return true;
		}

		address.setDataBytes(sizeInfos[1]);
		address.setCacheBytes(sizeInfos[2]);
		address.setUniqueKey(name);
		address.setSummary(keyword);
		address.setGroupType(0);

		address.setSubtype(type);

		if (ignored) {
			address.setIgnore(true);
		}
		// The check state is reset to the description rule before the lock state is applied.
		address.setCheck(isEmpty);
		// 应用锁定状态
		this.applyLockStateById(address, address.getResolvedSubtype());

		boolean result = false;
		JunkFileInfo old = null;
		// Locked on the list, which containsPath also locks. contains uses JunkFileInfo equality,
		// and the loop then looks for an item with the same summary (keyword) to merge with.
		synchronized (crashes) {
			result = true;
			int pos = 0;
			if (crashes.contains(address)) {
				for (; pos < crashes.size(); ++pos) {
					old = crashes.get(pos);

					if (address.getSummary().equals(old.getSummary())) {
						if (!old.getItemNames().contains(address.getFilePath())) {
							// 应用名称相同，应用的cache文件也不同时
							if (old.getItemNames().isEmpty()) {
								// The merged item takes the old item's sub-items, or the old path
								// when it had none, then its own path. Sizes are added, with a
								// negative size sum clamped to 0.
								address.addItem(old.getFilePath(),
										old.getCount());
							} else {
								List<JunkSubItem> itemName = old.getItems();
								for (JunkSubItem subItem : itemName) {
									address.addItem(subItem);
								}
							}
							address.addItem(address.getFilePath(),
									address.getCount());
							address.setCacheBytes(old.getCacheBytes()
									+ address.getCacheBytes());
							long tempSize = old.getSize() + address.getSize();
							address.setSize(tempSize < 0 ? 0 : tempSize);
							address.setDataBytes(old.getDataBytes()
									+ address.getDataBytes());
							// The merged item stays checked only if both items were, and takes the
							// old description when its own check state flipped.
							boolean isCheck = old.isCheck() && address.isCheck();
							if (address.isCheck() && (!isCheck)) {
								address.setDescription(old.getDescription());
							}
							address.setCheck(isCheck);
						}
						result = false;
						break;
					}

				}
			}
			// A new item is appended and sent as message 6; a merged one replaces the old entry at
			// pos and is sent as message 7 with the old item.
			if (result) {
				crashes.add(address);
			} else {
				crashes.set(pos, address);
			}
		}

		if (result) {

			if (callback != null) {

				callback.onMessage(6, 0, 0, address);
			}
		} else {

			if (callback != null) {

				callback.onMessage(7, 0, 0,
						new ScanResultPair(old, address));
			}
		}

		return false;
	}

	private boolean isParentPath(String parent, String path) {
		boolean result = false;

		// For example parent "/a/b" matches "/a/b/c" but not "/a/bc"; a parent ending in a
		// separator matches any longer path that starts with it.
		if ((!TextUtils.isEmpty(parent)) && (path.length() > parent.length()) && path.startsWith(parent)) {
			if (parent.charAt(parent.length() - 1) == File.separatorChar) {
				result = true;
			} else if (path.charAt(parent.length()) == File.separatorChar) {
				result = true;
			}
		}

		return (result);
	}

	private boolean containsPath(final String path, final List<JunkFileInfo> items) {

		if (items == null) {
			return false;
		}

		synchronized (items) {
			if (items.isEmpty()) {
				return false;
			}

			// Items with sub-items are matched against each sub-item path; other items are matched
			// against their own file path.
			for (final JunkFileInfo item : items) {
				if (!item.getItemNames().isEmpty()) {
					for (final String key : item.getItemNames()) {
						if (key != null) {
							if (path.equals(key)) {
								return true;
							}

							if (this.isParentPath(key, path)) {
								return true;
							}
						}
					}
				} else {
					if (path.equals(item.getFilePath())) {
						return true;
					}

					if (this.isParentPath(item.getFilePath(), path)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Start of methods for general
	// ///////////////////////////////////////////////////////////////////////

	/**
	 * 获取扫描目录。
	 ** 
	 * @return 目录列表。
	 */
	private String[] collectCacheDirs() {
		// Returns the first-level child directories of every scan root, or null when there are
		// none.
		ArrayList<String> dirs = new StorageInfo().getScanRoots();
		if (dirs == null) {
			return null;
		}
		if (dirs.isEmpty()) {
			return null;
		}

		ArrayList<String> roots = new ArrayList<String>();
		for (int n = 0; n < dirs.size(); ++n) {
			String path = dirs.get(n);
			if (TextUtils.isEmpty(path)) {
				continue;
			}

			File rootPath = new File(path);
			if (!rootPath.exists() || !rootPath.isDirectory()) {
				continue;
			}

			SplittableFileList fileList = DirHandleOpener.openDir(rootPath.getPath());
			if (fileList == null) {
				continue;
			}

			try {
				FileList list = fileList.getDirectories();
				if (list != null) {
					for (final String name : (Iterable<String>) list) {
						roots.add(new File(rootPath, name).getPath());
					}
					list.clear();
				}
			} finally {
				// The listing is released even if reading the directories throws.
				fileList.release();
			}
		}

		if (roots.isEmpty()) {
			return null;
		}

		return (roots.toArray(new String[roots.size()]));
	}

	/**
	 * Returns only directories, as Files under path; null when the directory cannot be opened.
	 */
	private File[] listFiles(final String path) {
		File[] result = null;

		SplittableFileList list = DirHandleOpener.openDir(path);
		if (list != null) {
			FileList fileList = list.getDirectories();
			if (fileList != null) {
				result = new File[fileList.size()];
				for (int n = 0; n < fileList.size(); ++n) {
					result[n] = new File(path, fileList.getItem(n));
				}
				fileList.clear();
			}

			list.release();
		}

		return (result);
	}

	private boolean matchesRegex(String pattern) {
		assert (!TextUtils.isEmpty(pattern));

		Pattern expr = null;
		try {
			// An invalid pattern raises IllegalArgumentException, which propagates out of
			// processCloudEntries.
			expr = Pattern.compile(pattern);
		} catch (PatternSyntaxException ignore) {
		}
		if (expr == null) {
			throw new IllegalArgumentException("b.pnr.p:\"" + pattern + "\".");
		}

		// An empty filter matches every pattern; otherwise the pattern must match a whole filter
		// entry.
		List<String> patterns = this.fileFilter.getEntries();
		if (patterns.isEmpty()) {
			return true;
		}

		for (String p : patterns) {
			Matcher m = expr.matcher(p);
			if (m == null)
				continue;
			if (m.matches()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 建立清理文件夹扫描列表。
	 ** 
	 * @return 队列。
	 *
	 */
	private Queue<ScanParams> buildCleanQueue() {
		Queue<ScanParams> cleanQueue = new LinkedList<ScanParams>();

		// Bit 0x200 adds the thumbnails folder as non-recursive, so it is unchecked by default;
		// bit 0x100 adds two read-mode folders as recursive, so they are checked.
		if ((scanFlags & 0x200) != 0) {
			cleanQueue.offer(new ScanParams(this,
					"/DCIM/.thumbnails", R.string.RF_ImageThumbnails,
					false));
		}
		if ((scanFlags & 0x100) != 0) {
			cleanQueue.offer(new ScanParams(this,
					"/MIUI/browser/.readmode",
					R.string.RF_BrowserReadmodeMIUI, true));
			cleanQueue.offer(new ScanParams(this,
					"/Download/readmode",
					R.string.RF_BrowserReadmode, true));
		}

		return cleanQueue;
	}

	// ///////////////////////////////////////////////////////////////////////
	// End of methods for general
	// ///////////////////////////////////////////////////////////////////////

	@Override
	public String getName() {
		return "RubbishFileScanTask";
	}
}
