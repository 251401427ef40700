/*
 * Keeps one process-wide object that runs junk scans and cleans through a JunkEngineImpl, holds
 * the results, and turns them into lists of JunkItem for display and into type-keyed maps for
 * cleaning. startScanning registers one request per category, each with a result listener that
 * writes into the package-visible result lists and reports sizes through addJunkStats. The engine
 * then calls back onProgress and onFinished, which post events to a Handler on a private
 * HandlerThread. A clean follows from setSelectedTypes, an optional setMode, and startClean: it
 * builds the clean map, prunes the held lists with applyRemovals, and starts the engine.
 * engineStatus moves 0 → 1 when a scan starts, to 2 when it finishes, to 3 when a clean starts and
 * to 4 when that finishes, and back to 0 on resetState or a refused clean queue. startScan uses
 * this status and the stored timestamps to decide whether held results can be reused.
 */
package com.alterel.junk.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import com.alterel.func.process.ProcessModel;
import com.alterel.functionfragment.JunkItem;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.junkcleandata.JunkChildResolver;
import com.alterel.junkcleandata.JunkCleanTracker;
import com.alterel.junkcleandata.JunkProgressReporter;
import com.alterel.junkcleandata.JunkReport.EnumCleanTask;
import com.alterel.junkcleandata.StdJunkReport;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.MediaFileList;
import com.alterel.prefs.AppSettings;
import com.alterel.process.scan.ProcessListCache;
import com.alterel.process.scan.ProcessScanFacade;
import com.alterel.process.scan.ScanConfig;
import com.alterel.scan3.SizeStat;
import com.alterel.synipc.SyncIpcClient;
import com.alterel.util.DebugLog;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkCleanItem;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.main.NewMainActivity;

import event.core.JunkEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 静态单实例，用来包装并管理垃圾清理引擎
 */
public class JunkEngineWrapper implements IntValueReader, ProgressListener {

	/**
	 * Stamped by markScanTime; startScan resets the held results when this is later than
	 * validTimeStart, so clearing the scanner cache invalidates any finished result.
	 */
	private static long lastScanTime = 0;

	/**
	 * onFinished and onProgress send events only while this is non-null; it is not assigned
	 * anywhere in this class.
	 */
	JunkEventListener listener = null;
	/**
	 * Replaced with a fresh engine on every resetState, so registered requests and engine state
	 * never carry over between scans.
	 */
	private JunkEngineImpl scanEngine = new JunkEngineImpl();
	private ProcessScanFacade processScanner = new ProcessScanFacade();

	/**
	 * The same SdCacheCallback instance is used for both the SDCACHE and SDCACHE_ADV requests, so
	 * a standard and an advanced scan in one run feed one callback.
	 */
	SdCacheCallback sdCacheScanner = null;
	/**
	 * Shared by the TEMPFOLDER and TEMPFOLDER_ADV requests in the same way as sdCacheScanner.
	 */
	TempFolderResultListener tempFolderScanner = null;
	/**
	 * Created eagerly here and again in resetState; the null checks in the register methods reuse
	 * this instance for both leftover requests.
	 */
	AppLeftoverCallback leftoverScanner = new AppLeftoverCallback(this);
	ApkFileResultListener apkScanner = null;
	/**
	 * Every use in this class is guarded by a null check, and resetState sets it back to null.
	 */
	private StdJunkReport reporter = null;
	private JunkCleanTracker statsReporter = null;

	/**
	 * Never replaced, so calls such as endTimeRecord can use it without a null check; a standard
	 * scan runs its timer 10 until onFinished stops it.
	 */
	JunkProgressReporter junkReport = new JunkProgressReporter();
	/**
	 * Set when a scan starts and cleared by stopReport or finishReport, so junkReport is stopped
	 * and reset at most once per scan.
	 */
	private boolean reportStarted = false;

	
	
	
	/**
	 * Result lists filled by the scan listeners; all are raw Lists of JunkInfoBase subtypes and
	 * are set to null by resetState. systemCache entries are cast to AppJunkInfo throughout.
	 */
	List systemCache = null;
	List systemFixedCache = null;
	/**
	 * Written directly by the anonymous ROOTCACHE listener; its entries are cast to JunkCleanItem
	 * and grouped by title for display.
	 */
	private List rootCache = null;
	List sdCache = null;
	List sdCacheAdv = null;
	/**
	 * Package name to the list of sdCache entries of that package; rebuilt from scratch by
	 * groupSdCache on every buildResults call.
	 */
	private Map sdCacheGroups = new HashMap();
	/**
	 * Title to rootCache entries with that title; despite the name it is built from rootCache by
	 * groupSdCacheAdv.
	 */
	private Map sdCacheAdvGroups = new HashMap();
		
	List tempFolder = null;
	List tempFolderAdv = null;
	List appLeftover = null;
	List appLeftoverAdv = null;
	List advertisement = null;
	List bigFile = null;
	List tempFolderExtra = null;
	List apkFile = null;
	List processList = null;
	
	/**
	 * Set to null by resetState and released in registerListeners while the engine is idle.
	 */
	private MediaFileList mediaFileList = null;
	List photo = null;
	List audio = null;
	/**
	 * Holds at most one AppJunkInfo at index 0 whose calc-folder stats under keys 9 and 10 carry
	 * sizes[0] as a size and sizes[1] as a count; the list is cleared once both sizes drop to zero
	 * or below.
	 */
	List calcFolder = null;

	/**
	 * The JunkItem list chosen for cleaning; startClean refuses to run while it is null or empty,
	 * and it is kept by reference, not copied.
	 */
	private List selectedTypes = null;

	/**
	 * Refreshed from AppSettings on every resetState; it gates the process scan request and the
	 * process section of buildResults.
	 */
	boolean processScanEnabled = false;
	private boolean autoCheck = false;
	/**
	 * 2 makes startCleanQueue build its map with buildCleanTypeMap and tells the engine to clean
	 * rubbish only; any other value uses buildJunkMap. resetState restores 1.
	 */
	private int scanMode = 1;
	/**
	 * Passed to the engine as the aggressive flag at clean time; resetState leaves it untouched.
	 */
	private boolean fastClean = false;
	/**
	 * When true, registerScanners adds a ROOTCACHE request; like fastClean it survives resetState.
	 */
	private boolean rootScan = false;
	public void setFastClean(boolean fastClean) {
		this.fastClean = fastClean;
	}

	/**
	 * The type-keyed map of the current clean, kept so applyRemovals can drop the same entries
	 * from the held lists.
	 */
	Map junkData = null;

	/**
	 * Created eagerly at class load, so the constructor's HandlerThread starts the first time the
	 * class is used.
	 */
	private static JunkEngineWrapper instance = new JunkEngineWrapper();

	private HandlerThread msgThread = null;
	/**
	 * All listener notifications are posted here so they run on the JEWrapperMSG thread; messages
	 * sent from this class use 500 for a size event, 10 for progress, 28 when a scan ends and 13
	 * when a clean ends.
	 */
	Handler handler = null;
	/**
	 * Set whenever the status becomes 2 or 4; startScan treats results as stale once more than
	 * five minutes have passed since then.
	 */
	private volatile long validTimeStart = 0;

	volatile int engineStatus = 0;
	/**
	 * A percentage from 0 to 100 computed in onProgress, while progressTotal holds the raw sum of
	 * progress deltas it is derived from.
	 */
	AtomicInteger progress = new AtomicInteger();
	private AtomicInteger progressTotal = new AtomicInteger();

	/**
	 * Running totals built up by addJunkStats during a scan and recomputed from scratch by
	 * fillSizes before a clean; all are copied into every JunkEvent.
	 */
	AtomicLong totalSize = new AtomicLong();
	AtomicLong checkedSize = new AtomicLong();
	AtomicLong systemCacheSize = new AtomicLong();
	AtomicLong processSize = new AtomicLong();
	AtomicLong processCheckedSize = new AtomicLong();
	
	AtomicLong fixedCacheSize = new AtomicLong();
	AtomicLong sdCacheSize = new AtomicLong();
	AtomicLong sdCacheCheckedSize = new AtomicLong();
	AtomicLong rootCacheSize = new AtomicLong();

	/**
	 * Set by startCleanQueue to the summed size of everything in the clean map; startClean zeroes
	 * it before rebuilding.
	 */
	volatile long junkTotalSize = 0;

	/**
	 * The thread must be started before getLooper is called, otherwise the Handler would have no
	 * looper to bind to.
	 */
	private JunkEngineWrapper() {
		msgThread = new HandlerThread("JEWrapperMSG");
		msgThread.start();
		handler = new ListenerDispatchHandler(this, msgThread.getLooper());

		final ScanConfig scanCfg = new ScanConfig();
		scanCfg.source = 2;
		scanCfg.enableRootKill = true;
		scanCfg.scanServices = false;
		scanCfg.cacheEnabled = true;
		scanCfg.currentLevel = ScanConfig.MODE_FULL_EIGHT;
		processScanner.setConfig(scanCfg);
		processScanner.setContext(MoSecurityApplication.getInstance()
				.getApplicationContext());
		processScanner.setConfig(scanCfg);
	}

	/**
	 * Returns the single eager instance; there is no other way to construct this class.
	 */
	public static JunkEngineWrapper getInstance() {
		return instance;
	}

	/**
	 * Decides whether held results can be reused and returns the resulting status; it never starts
	 * a scan itself. Because && binds tighter than ||, results are reset either when the process
	 * scanner asks for a rescan while no scan or clean is running, or when a finished scan or
	 * clean is older than a markScanTime call or than 300000 ms. Example: status 2 with
	 * validTimeStart six minutes ago gives 360000 > 300000, so everything is reset and 0 is
	 * returned.
	 */
	public int startScan(final MessageHandler lst) {
		DebugLog.log("JEW", "smClearScanCacheTime: %,d, mValidTimeStart: %,d.",
				lastScanTime, validTimeStart);
		DebugLog.log("JEW", "mEngineStatus: %d", engineStatus);

		if ((processScanner.isRescanRequired() && 1 != engineStatus)
				&& 3 != engineStatus
				|| (2 == engineStatus || 4 == engineStatus)
				&& (lastScanTime > this.validTimeStart || System
						.currentTimeMillis() - this.validTimeStart > 5 * 60 * 1000)) {
			resetState();
		} else if (2 == engineStatus
				|| 4 == engineStatus) {
			final ProcessListCache instance = ProcessListCache.getInstance();
			if (null != instance) {
				if (null == processList) {
					processList = new ArrayList();
				}
				processList.clear();
				processSize.set(0);
				processCheckedSize.set(0);

				List<ProcessModel> tmp = instance.getProcessList();
				if (null != tmp) {
					for (ProcessModel pm : tmp) {
						if (pm.isChecked()) {
							processList.add(pm);
							processSize.addAndGet(pm.getMemorySize());
							processCheckedSize.addAndGet(pm.getMemorySize());
						}
					}
				}
			}
			// A positive process size turns a finished clean (4) back into a finished scan (2), so
			// the caller is shown the reusable results again.
			if (processSize.get() > 0) {
				engineStatus = 2;
			}
		}

		// Runs on both paths so the caller's handler is registered even after a reset.
		notifyListener(lst);

		DebugLog.log("JEW", "mEngineStatus: %d", engineStatus);
		return engineStatus;
	}

	public int getEngineStatus() {
		return engineStatus;
	}

	/**
	 * Only posts an UnregisterListenerTask for lst on the handler thread; no scan is started here.
	 */
	public void startScanAsync(final MessageHandler lst) {
		notifyCleanListener(lst);
	}

	/**
	 * Stamping validTimeStart only for statuses 2 and 4 starts the five-minute validity window
	 * that startScan checks.
	 */
	private void setEngineStatus(int status) {
		engineStatus = status;
		if (2 == status
				|| 4 == status) {
			validTimeStart = System.currentTimeMillis();
		}
	}

	/**
	 * Returns the object to a blank state: a new engine, null result lists, empty group maps,
	 * zeroed counters and status 0. stopReport runs first, while reportStarted still reflects the
	 * previous scan. fastClean and rootScan are left as they were.
	 */
	private void resetState() {
		stopReport();
		scanEngine = new JunkEngineImpl();
		sdCacheScanner = null;
		tempFolderScanner = null;
		leftoverScanner = new AppLeftoverCallback(this);
		apkScanner = null;
		reporter = null;
		statsReporter = null;
		systemCache = null;
		systemFixedCache = null;
		rootCache = null;
		sdCache = null;
		sdCacheAdv = null;
		sdCacheGroups = new HashMap();
		sdCacheAdvGroups = new HashMap();
		tempFolder = null;
		tempFolderAdv = null;
		appLeftover = null;
		appLeftoverAdv = null;
		advertisement = null;
		bigFile = null;
		tempFolderExtra = null;
		apkFile = null;
		processList = null;
		mediaFileList = null;
		photo = null;
		audio = null;
		calcFolder = null;
		selectedTypes = null;
		autoCheck = false;
		scanMode = 1;
		junkData = null;
		validTimeStart = 0;
		engineStatus = 0;
		progress.set(0);
		progressTotal.set(0);
		checkedSize.set(0);
		totalSize.set(0);
		systemCacheSize.set(0);
		processCheckedSize.set(0);
		processSize.set(0);
		fixedCacheSize.set(0);
		sdCacheCheckedSize.set(0);
		sdCacheSize.set(0);
		rootCacheSize.set(0);

		processScanEnabled = AppSettings.getInstance(
				MoSecurityApplication.getInstance()
						.getApplicationContext()).isProcessCleanEnabled();
	}

	/**
	 * Rebuilds sdCacheGroups from sdCache by package name, keeping scan order inside each group.
	 * Example: entries for packages a, b, a give two groups, a with two entries and b with one.
	 * Every entry must be an AppJunkInfo or the cast fails.
	 */
	private void groupSdCache() {
		sdCacheGroups.clear();
		if (null != sdCache) {
			
			for (JunkInfoBase item : (List<JunkInfoBase>) sdCache) {
				AppJunkInfo appInfo = (AppJunkInfo) item;
				if (sdCacheGroups.containsKey(appInfo.getPackageName())) {
					List tmp = (List) sdCacheGroups.get(appInfo.getPackageName());
					tmp.add(appInfo);
				} else {
					List<AppJunkInfo> itemList = new ArrayList<AppJunkInfo>();
					itemList.add(appInfo);
					sdCacheGroups.put(appInfo.getPackageName(), itemList);
				}
			}
		}
	}
	
	/**
	 * Rebuilds sdCacheAdvGroups from rootCache by title, with the same grouping rule as
	 * groupSdCache; each entry must be a JunkCleanItem.
	 */
	private void groupSdCacheAdv() {
		sdCacheAdvGroups.clear();
		if (null != rootCache) {
			
			for (JunkInfoBase item : (List<JunkInfoBase>) rootCache) {
				JunkCleanItem cleanItem = (JunkCleanItem) item;
				if (sdCacheAdvGroups.containsKey(cleanItem.getTitle())) {
					List tmp = (List) sdCacheAdvGroups.get(cleanItem.getTitle());
					tmp.add(cleanItem);
				} else {
					List<JunkCleanItem> itemList = new ArrayList<JunkCleanItem>();
					itemList.add(cleanItem);
					sdCacheAdvGroups.put(cleanItem.getTitle(), itemList);
				}
			}
		}
	}

	/**
	 * Turns UI items into a map from data type to the entries to clean, for the advanced clean
	 * mode. It must run on the UI thread. A null or empty item list returns junkTypeMap unchanged,
	 * which may be null; item types not handled below add nothing.
	 */
	public static Map buildCleanTypeMap(Map junkTypeMap,
                                        final List itemList) {
		ProcessRole.checkUiThread();

		if (null != itemList && !itemList.isEmpty()) {
			if (null == junkTypeMap) {
				junkTypeMap = new HashMap();
			}

			for (JunkItem item : (List<JunkItem>) itemList) {
				// Items with variant 6 come from the standard list and go through the standard
				// mapping instead of the type checks below.
				if (6 == item.getVariant()) {
					junkTypeMap = addJunkItem(item, junkTypeMap);
				} else if (5 == item.getType()) {
					List tmpList = (List) junkTypeMap
							.get(EM_JUNK_DATA_TYPE.BIGFILE);
					if (null == tmpList) {
						tmpList = new ArrayList();
						junkTypeMap.put(EM_JUNK_DATA_TYPE.BIGFILE, tmpList);
					}

					// The single item is preferred; when both it and the tertiary item are null,
					// nothing is added but the BIGFILE key still ends up with a list.
					if (null != item.getSingleItem()) {
						tmpList.add(item.getSingleItem());
					} else if (null != item.getTertiaryItem()) {
						tmpList.add(item.getTertiaryItem());
					}
				} else if (8 == item.getType() || 15 == item.getType()) {
					List tmpList = (List) junkTypeMap
							.get(EM_JUNK_DATA_TYPE.MYPHOTO);
					if (null == tmpList) {
						tmpList = new ArrayList();
						junkTypeMap.put(EM_JUNK_DATA_TYPE.MYPHOTO, tmpList);
					}

					// Types 8 and 15 both go into MYPHOTO; getMediaFiles is dereferenced without a
					// check, so such an item must carry a media list object.
					List<MediaFile> mediaList = item.getMediaFiles().getFileList();
					if (null != mediaList) {
						tmpList.addAll(mediaList);
					}
				} else if (14 == item.getType()) {
					List tmpList = (List) junkTypeMap
							.get(EM_JUNK_DATA_TYPE.MYAUDIO);
					if (null == tmpList) {
						tmpList = new ArrayList();
						junkTypeMap.put(EM_JUNK_DATA_TYPE.MYAUDIO, tmpList);
					}

					// As in the type 8/15 branch, a null file list is skipped.
					List<MediaFile> mediaList = item.getMediaFiles().getFileList();
					if (null != mediaList) {
						tmpList.addAll(mediaList);
					}
				} else if (9 == item.getType()) {
					List tmpList = (List) junkTypeMap
							.get(EM_JUNK_DATA_TYPE.CALCFOLDER);
					if (null == tmpList) {
						tmpList = new ArrayList();
						junkTypeMap.put(EM_JUNK_DATA_TYPE.CALCFOLDER, tmpList);
					}

					// Both calc-folder types share one placeholder AppJunkInfo at index 0: type 9
					// stores its primary stat under key 9 and type 10 its secondary stat under key
					// 10. A list created here therefore always has an element, which applyRemovals
					// relies on when it reads index 0.
					if (tmpList.isEmpty()) {
						tmpList.add(new AppJunkInfo());
					}

					((JunkInfoBase) tmpList.get(0)).setCalcFolderInfo(
							9, item.getPrimaryStat());
				} else if (10 == item.getType()) {
					List tmpList = (List) junkTypeMap
							.get(EM_JUNK_DATA_TYPE.CALCFOLDER);
					if (null == tmpList) {
						tmpList = new ArrayList();
						junkTypeMap.put(EM_JUNK_DATA_TYPE.CALCFOLDER, tmpList);
					}

					if (tmpList.isEmpty()) {
						tmpList.add(new AppJunkInfo());
					}

					((JunkInfoBase) tmpList.get(0)).setCalcFolderInfo(
							10, item.getSecondaryStat());
				} else if (2 == item
						.getType()) {
					// The children of a type 2 item are the cache entries of one package, and all
					// of them are added.
					final List itemCache = item.getChildren();
					List tmpList = (List) junkTypeMap
							.get(EM_JUNK_DATA_TYPE.SDCACHE_ADV);
					if (null == tmpList) {
						tmpList = new ArrayList();
						junkTypeMap.put(EM_JUNK_DATA_TYPE.SDCACHE_ADV, tmpList);
					}

					tmpList.addAll(itemCache);
				} else if (3 == item
						.getType()) {
					JunkFileInfo fileInfo = item.getTertiaryItem();
					List tmpList = (List) junkTypeMap
							.get(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
					if (null == tmpList) {
						tmpList = new ArrayList();
						junkTypeMap.put(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV,
								tmpList);
					}

					tmpList.add(fileInfo);
				} else if (4 == item
						.getType()) {
					JunkFileInfo fileInfo = item.getTertiaryItem();
					List tmpList = (List) junkTypeMap
							.get(EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
					if (null == tmpList) {
						tmpList = new ArrayList();
						junkTypeMap.put(EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV,
								tmpList);
					}

					tmpList.add(fileInfo);
				}
			}
		}

		return junkTypeMap;
	}

	/**
	 * Maps one item into junkMap by type: 1, 2 and 17 contribute all children, 18 its secondary
	 * items, 12 its process model, 7 its APK model, and 6, 4 and 3 their tertiary file. These
	 * match the types buildResults assigns, so its output maps back here. A null item returns
	 * junkMap unchanged; other types add nothing.
	 */
	public static Map addJunkItem(final JunkItem item,
                                  Map junkMap) {

		if (null != item) {
			if (null == junkMap) {
				junkMap = new HashMap();
			}

			// A system cache group contributes every child it holds, so a list built in
			// checked-only mode yields only the checked children.
			if (1 == item.getType()) {
				List itemCache = item.getChildren();
				List tmpList = (List) junkMap
						.get(EM_JUNK_DATA_TYPE.SYSCACHE);
				if (null == tmpList) {
					tmpList = new ArrayList();
					junkMap.put(EM_JUNK_DATA_TYPE.SYSCACHE, tmpList);
				}

				tmpList.addAll(itemCache);
			}

			else if (2 == item.getType()) {
				List itemCache = item.getChildren();
				List tmpList = (List) junkMap
						.get(EM_JUNK_DATA_TYPE.SDCACHE);
				if (null == tmpList) {
					tmpList = new ArrayList();
					junkMap.put(EM_JUNK_DATA_TYPE.SDCACHE, tmpList);
				}

				tmpList.addAll(itemCache);
			}

			else if (12 == item.getType()) {
				ProcessModel pm = item.getProcessModel();
				List tmpList = (List) junkMap
						.get(EM_JUNK_DATA_TYPE.PROCESS);
				if (null == tmpList) {
					tmpList = new ArrayList();
					junkMap.put(EM_JUNK_DATA_TYPE.PROCESS, tmpList);
				}

				tmpList.add(pm);
			}

			else if (7 == item.getType()) {
				APKModel apk = item.getApkModel();
				List tmpList = (List) junkMap
						.get(EM_JUNK_DATA_TYPE.APKFILE);
				if (null == tmpList) {
					tmpList = new ArrayList();
					junkMap.put(EM_JUNK_DATA_TYPE.APKFILE, tmpList);
				}

				tmpList.add(apk);
			} else if (6 == item.getType()) {
				JunkFileInfo fileInfo = item.getTertiaryItem();
				List tmpList = (List) junkMap
						.get(EM_JUNK_DATA_TYPE.ADVERTISEMENT);
				if (null == tmpList) {
					tmpList = new ArrayList();
					junkMap.put(EM_JUNK_DATA_TYPE.ADVERTISEMENT, tmpList);
				}

				tmpList.add(fileInfo);
			}

			else if (4 == item.getType()) {
				JunkFileInfo fileInfo = item.getTertiaryItem();
				List tmpList = (List) junkMap
						.get(EM_JUNK_DATA_TYPE.TEMPFOLDER);
				if (null == tmpList) {
					tmpList = new ArrayList();
					junkMap.put(EM_JUNK_DATA_TYPE.TEMPFOLDER, tmpList);
				}

				tmpList.add(fileInfo);
			}

			else if (3 == item.getType()) {
				JunkFileInfo fileInfo = item.getTertiaryItem();
				List tmpList = (List) junkMap
						.get(EM_JUNK_DATA_TYPE.APPLEFTOVER);
				if (null == tmpList) {
					tmpList = new ArrayList();
					junkMap.put(EM_JUNK_DATA_TYPE.APPLEFTOVER, tmpList);
				}

				tmpList.add(fileInfo);
			} else if (17 == item.getType()) {
				List itemCache = item.getChildren();
				List tmpList = (List) junkMap
						.get(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
				if (null == tmpList) {
					tmpList = new ArrayList();
					junkMap.put(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE, tmpList);
				}

				tmpList.addAll(itemCache);
			} else if (18 == item.getType()) {
				// Root cache groups keep their entries as secondary items, unlike the other group
				// types, which use children.
				List itemCache = item.getSecondaryItems();
				List tmpList = (List) junkMap
						.get(EM_JUNK_DATA_TYPE.ROOTCACHE);
				if (null == tmpList) {
					tmpList = new ArrayList();
					junkMap.put(EM_JUNK_DATA_TYPE.ROOTCACHE, tmpList);
				}

				tmpList.addAll(itemCache);
			}
		}

		return junkMap;
	}

	/**
	 * 生成清理时JunkItem数据
	 */
	public static Map buildJunkMap(Map junkMap,
                                   final List itemList) {
		ProcessRole.checkUiThread();
		if (null != itemList && !itemList.isEmpty()) {
			if (null == junkMap) {
				junkMap = new HashMap();
			}

			for (JunkItem item : (List<JunkItem>) itemList) {
				junkMap = addJunkItem(item, junkMap);
			}
		}

		return junkMap;
	}

	/**
	 * 扫描完毕后，列表用数据
	 */
	public ArrayList getResults(final boolean sort,
			final int checkMode, final boolean enableItem) {
		return buildResults(sort, checkMode, false, enableItem, false);
	}
	
	/**
	 * Builds the display list in a fixed order: root cache groups, a cache header, system cache,
	 * fixed cache, sd cache groups, advertisements, temp folders, extra temp folders, leftovers,
	 * APKs, processes and a closing pair. skipHeader drops most headers and the closing pair and
	 * marks items variant 6 and enabled. checkedOnly keeps only checked entries. Runs on the UI
	 * thread.
	 */
	private ArrayList buildResults(final boolean sort,
                                   final int checkMode,
                                   final boolean skipHeader,
                                   final boolean includeProcess,
                                   final boolean checkedOnly) {
		ProcessRole.checkUiThread();

		ArrayList result = new ArrayList();

		JunkChildResolver resolver = new JunkChildResolver();
		// Regrouping on every call means grouping always reflects the current rootCache after
		// removals.
		groupSdCacheAdv();
		
		// This header and the groups below are added regardless of skipHeader.
		if (null != rootCache && !rootCache.isEmpty()) {
			result.add(JunkItem
					.create(13,
							rootCache.size()));

			Collection<List> tmpGroups = sdCacheAdvGroups.values();
			List<JunkItem> tmpItems = new ArrayList<JunkItem>(tmpGroups.size());
			for (List tmpList : tmpGroups) {
				if (null != tmpList && tmpList.size() > 0) {
					JunkCleanItem element = (JunkCleanItem) tmpList.get(0);

					JunkItem item = new JunkItem();
					item.setType(18);
					item.setVariant(13);
					item.setSecondaryItem(element);
					// A group with no checked children gets no secondary list here and is then
					// dropped by the check below.
					if (checkedOnly) {
						List checkedList = new ArrayList(tmpList.size());
						for (JunkCleanItem childItem : (List<JunkCleanItem>) tmpList) {
							if (childItem.isCheck()) {
								checkedList.add(childItem);
							}
						}

						if (!checkedList.isEmpty()) {
							item.setSecondaryItems(checkedList);
							if (sort) {
								Collections.sort(checkedList);
							}
						}
					} else {
						item.setSecondaryItems(tmpList);
						if (sort) {
							// Sorting reorders the group's list in place, and the item holds that
							// same list, so the order shows up in the item.
							Collections.sort(tmpList);
						}
					}

					List eleList = item.getSecondaryItems();
					if (null != eleList && !eleList.isEmpty()) {
						tmpItems.add(item);
					}
				}
			}

			if (sort) {
				Collections.sort(tmpItems);
			}

			if (!tmpItems.isEmpty()) {
				result.addAll(tmpItems);
			}
		}
		
		groupSdCache();

		// Counts lists for the cache header: sd cache adds one per package group, not per entry.
		// Example: 5 system, 2 fixed and 0 root entries, 7 sd entries in 3 packages, 1
		// advertisement and no temp folders give 5 + 2 + 3 + 1 = 11.
		int sdCacheCount = 0;
		if (null != systemCache) {
			sdCacheCount += systemCache.size();
		}
		if (null != systemFixedCache) {
			sdCacheCount += systemFixedCache.size();
		}
		if (null != rootCache) {
			sdCacheCount += rootCache.size();
		}
		if (null != sdCacheGroups) {
			sdCacheCount += sdCacheGroups.size();
		}
		if (null != this.advertisement) {
			sdCacheCount += advertisement.size();
		}
		
		if(null != this.tempFolder){
			sdCacheCount += tempFolder.size();
		}
		
		if(null != this.tempFolderExtra){
			sdCacheCount += this.tempFolderExtra.size();
		}

		if (sdCacheCount > 0) {
			if (!skipHeader) {
				result.add(JunkItem.create(1,
						sdCacheCount));
			}
		}

		// A synthetic parent entry stands for the whole system cache and shows the combined size
		// and check state.
		if (null != systemCache && !systemCache.isEmpty()) {
			AppJunkInfo parent = new AppJunkInfo(
					IJunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE);
			parent.setAppName(MoSecurityApplication.getInstance().getString(
					R.string.system_cache));
			parent.setRanking(0);
			parent.setDataType(systemCache.size());

			List tmpItems = new ArrayList();
			for (JunkInfoBase child : (List<JunkInfoBase>) systemCache) {
				AppJunkInfo tmp = (AppJunkInfo) child;
				if (!checkedOnly || tmp.isCheck()) {
					tmpItems.add(tmp);
				}

				// The parent size adds every child, even in checked-only mode, so in that mode it
				// can exceed the sum of the listed children.
				parent.setSize(parent.getSize() + tmp.getSize());
				// A single unchecked child makes the parent unchecked.
				if (!child.isCheck()) {
					parent.setCheck(false);
				}
			}

			if (!checkedOnly || !tmpItems.isEmpty()) {
				JunkItem item = new JunkItem();
				item.setType(1);
				item.setVariant(skipHeader ? 6
						: 1);
				item.setSingleItem(parent);
				item.setChildren(tmpItems);
				item.setEnabled(skipHeader);

				result.add(item);

				// Sorting after adding is enough because the item holds this same list object.
				if (sort) {
					Collections.sort(tmpItems);
				}
			}
		}

		if (null != systemFixedCache && !systemFixedCache.isEmpty()) {
			AppJunkInfo parent = new AppJunkInfo(
					IJunkRequest.EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
			parent.setAppName(MoSecurityApplication.getInstance().getString(
					R.string.system_fixed_cache));
			parent.setRanking(3);
			parent.setDataType(systemFixedCache.size());

			List tmpItems = new ArrayList();
			for (JunkInfoBase child : (List<JunkInfoBase>) systemFixedCache) {
				AppJunkInfo tmp = (AppJunkInfo) child;
				if (!checkedOnly || tmp.isCheck()) {
					tmpItems.add(tmp);
				}

				parent.setSize(parent.getSize() + tmp.getSize());
				if (!child.isCheck()) {
					parent.setCheck(false);
				}
			}

			if (!checkedOnly || !tmpItems.isEmpty()) {
				JunkItem item = new JunkItem();
				// Unlike the system cache section, variant stays 1 and enabled is not set,
				// whatever skipHeader says.
				item.setType(17);
				item.setVariant(1);
				item.setSingleItem(parent);
				item.setChildren(tmpItems);

				result.add(item);

				if (sort) {
					Collections.sort(tmpItems);
				}
			}
		}

		if (null != sdCacheGroups && !sdCacheGroups.isEmpty()) {
			
			Collection<List> tmpGroups = sdCacheGroups.values();
			List<JunkItem> tmpItems = new ArrayList<JunkItem>(tmpGroups.size());
			for (List tmpList : tmpGroups) {
				if (null != tmpList && tmpList.size() > 0) {
					// The first entry of a group represents the package in the list row; all
					// entries become its children.
					AppJunkInfo element = (AppJunkInfo) tmpList.get(0);

					JunkItem item = new JunkItem();
					item.setType(2);
					item.setVariant(skipHeader ? 6
							: 1);
					item.setSingleItem(element);
					if (checkedOnly) {
						List checkedList = new ArrayList(tmpList.size());
						for (AppJunkInfo childItem : (List<AppJunkInfo>) tmpList) {
							if (childItem.isCheck()) {
								checkedList.add(childItem);
							}
						}

						if (!checkedList.isEmpty()) {
							item.setChildren(checkedList);
							if (sort) {
								Collections.sort(checkedList);
							}
						}
					} else {
						item.setChildren(tmpList);
						if (sort) {
							Collections.sort(tmpList);
						}
					}

					AppJunkInfo aji = element;
					// The resolver supplies per-package stats for the row, keyed by the
					// representative entry's package name.
					item.setPrimaryStat(resolver.getPrimaryStat(aji.getPackageName()));
					item.setSecondaryStat(resolver.getSecondaryStat(aji.getPackageName()));
					item.setEnabled(skipHeader);

					List eleList = item.getChildren();
					if (null != eleList && !eleList.isEmpty()) {
						tmpItems.add(item);
					}
				}
			}

			if (sort) {
				Collections.sort(tmpItems);
			}

			if (!tmpItems.isEmpty()) {
				result.addAll(tmpItems);
			}
		}

		// Each advertisement, temp folder, extra temp folder, leftover, APK and process entry
		// becomes its own JunkItem, with no grouping.
		if (null != this.advertisement && !this.advertisement.isEmpty()) {
			List<JunkItem> tmpItems = new ArrayList<JunkItem>(
					this.advertisement.size());
			for (JunkInfoBase child : (List<JunkInfoBase>) this.advertisement) {
				JunkFileInfo element = (JunkFileInfo) child;
				if (!checkedOnly || element.isCheck()) {
					JunkItem item = new JunkItem();
					item.setType(6);
					item.setVariant(skipHeader ? 6
							: 1);
					item.setTertiaryItem(element);
					item.setEnabled(skipHeader);

					tmpItems.add(item);
				}
			}

			if (sort) {
				Collections.sort(tmpItems);
			}

			if (!tmpItems.isEmpty()) {
				result.addAll(tmpItems);
			}
		}
		
		if (null != this.tempFolder && !this.tempFolder.isEmpty()) {
			List<JunkItem> tmpItems = new ArrayList<JunkItem>(
					this.tempFolder.size());
			for (JunkInfoBase child : (List<JunkInfoBase>) this.tempFolder) {
				JunkFileInfo element = (JunkFileInfo) child;
				if (!checkedOnly || element.isCheck()) {
					JunkItem item = new JunkItem();
					item.setType(4);
					item.setVariant(skipHeader ? 6
							: 1);
					item.setTertiaryItem(element);
					item.setEnabled(skipHeader);

					tmpItems.add(item);
				}
			}

			if (sort) {
				Collections.sort(tmpItems);
			}

			if (!tmpItems.isEmpty()) {
				result.addAll(tmpItems);
			}
		}		
		
		if (null != this.tempFolderExtra && !this.tempFolderExtra.isEmpty()) {
			List<JunkItem> tmpItems = new ArrayList<JunkItem>(
					this.tempFolderExtra.size());
			for (JunkInfoBase child : (List<JunkInfoBase>) this.tempFolderExtra) {
				JunkFileInfo element = (JunkFileInfo) child;
				if (!checkedOnly || element.isCheck()) {
					JunkItem item = new JunkItem();
					// Extra temp folders share type 4 with plain temp folders, so addJunkItem puts
					// both into the TEMPFOLDER list.
					item.setType(4);
					item.setVariant(skipHeader ? 6
							: 1);
					item.setTertiaryItem(element);
					item.setEnabled(skipHeader);

					tmpItems.add(item);
				}
			}

			if (sort) {
				Collections.sort(tmpItems);
			}

			if (!tmpItems.isEmpty()) {
				result.addAll(tmpItems);
			}
		}
		
		if (null != this.appLeftover && !this.appLeftover.isEmpty()) {
			if (!skipHeader) {
				result.add(JunkItem.create(2,
						this.appLeftover.size()));
			}

			List<JunkItem> tmpItems = new ArrayList<JunkItem>(
					this.appLeftover.size());
			for (JunkInfoBase child : (List<JunkInfoBase>) this.appLeftover) {
				JunkFileInfo element = (JunkFileInfo) child;
				if (!checkedOnly || element.isCheck()) {
					JunkItem item = new JunkItem();
					item.setType(3);
					item.setVariant(skipHeader ? 6
							: 2);
					item.setTertiaryItem(element);
					item.setEnabled(skipHeader);

					tmpItems.add(item);
				}
			}

			if (sort) {
				Collections.sort(tmpItems);
			}

			if (!tmpItems.isEmpty()) {
				result.addAll(tmpItems);
			}
		}

		if (null != this.apkFile && !this.apkFile.isEmpty()) {
			if (!skipHeader) {
				result.add(JunkItem.create(3,
						this.apkFile.size()));
			}

			List<JunkItem> tmpItems = new ArrayList<JunkItem>(
					this.apkFile.size());
			for (JunkInfoBase child : (List<JunkInfoBase>) this.apkFile) {
				APKModel element = (APKModel) child;
				if (!checkedOnly || element.isCheck()) {
					JunkItem item = new JunkItem();
					item.setType(7);
					item.setVariant(skipHeader ? 6
							: 3);
					item.setApkModel(element);
					item.setEnabled(skipHeader);

					tmpItems.add(item);
				}
			}

			if (sort) {
				Collections.sort(tmpItems);
			}

			if (!tmpItems.isEmpty()) {
				result.addAll(tmpItems);
			}
		}

		// The process section needs the setting, a non-empty list, includeProcess, and no
		// skipHeader; its header is marked disabled.
		if (processScanEnabled && null != processList
				&& !processList.isEmpty() && !skipHeader && includeProcess) {
			JunkItem head = JunkItem.create(
					9, processList.size());
			head.setDisabled(true);

			result.add(head);

			List<JunkItem> tmpItems = new ArrayList<JunkItem>(processList.size());
			for (JunkInfoBase child : (List<JunkInfoBase>) processList) {
				ProcessModel element = (ProcessModel) child;
				if (!checkedOnly || element.isCheck()) {
					JunkItem item = new JunkItem();
					item.setType(12);
					item.setVariant(9);
					item.setProcessModel(element);
					item.setEnabled(true);

					tmpItems.add(item);
				}
			}

			if (sort) {
				Collections.sort(tmpItems);
			}

			if (!tmpItems.isEmpty()) {
				result.addAll(tmpItems);
			}else{
				// no process item is left, so drop the header added above
				result.remove(result.size() - 1);
			}
		}

		// The closing pair is only added to a non-empty list in header mode.
		if (!result.isEmpty() && !skipHeader) {
			result.add(JunkItem.create(7, 0));
			JunkItem item = new JunkItem();
			item.setType(13);
			item.setVariant(7);
			result.add(item);
		}

		return result;
	}

	/**
	 * Adds one scan batch to the running totals and posts a size event. The category comes from
	 * the first non-null entry: SYSCACHE goes into the sdCache counters and PROCESS into the
	 * process counters, while anything else only moves the overall totals. Example: SYSCACHE
	 * entries of 100 (checked) and 50 (unchecked) add 150 to sdCacheSize and totalSize and 100 to
	 * sdCacheCheckedSize and checkedSize.
	 */
	void addJunkStats(final List itemCache) {
		if (null != itemCache && !itemCache.isEmpty()) {
			long totalSize = 0;
			long checkedSize = 0;

			int dataType = 0;
			for (JunkInfoBase item : (List<JunkInfoBase>) itemCache) {					
				if (null != item) {
					
					if (0 == dataType) {
						switch (item.getJunkDataType()) {
						case SYSCACHE:
							dataType = 2;
							break;
						case PROCESS:
							dataType = 1;
							break;
						default:
							dataType = -1;
							break;
						}
					}
					
					long itemSize = item.getSize();
					totalSize += itemSize;

					if (item.isCheck()) {
						checkedSize += itemSize;
					}
				}
			}

			if (1 == dataType) {
				processSize.addAndGet(totalSize);
				processCheckedSize.addAndGet(checkedSize);
			} else if (2 == dataType) {
				sdCacheSize.addAndGet(totalSize);
				sdCacheCheckedSize.addAndGet(checkedSize);
			}

			// The local totals shadow the fields, hence this.; the addAndGet results put the
			// updated totals into the event.
			JunkEvent junkEvent = new JunkEvent(engineStatus,
					progress.get(), this.totalSize.addAndGet(totalSize),
					this.checkedSize.addAndGet(checkedSize),
					systemCacheSize.get(), processSize.get(),
					processCheckedSize.get(),
					fixedCacheSize.get(), sdCacheSize.get(),
					sdCacheCheckedSize.get(),
					rootCacheSize.get());
			handler.sendMessage(handler.obtainMessage(
					500, 0, 0, junkEvent));
		}
	}

	/**
	 * flush listener
	 */
	public void notifyListener(final MessageHandler lst) {
			if (null != lst) {
				handler.post(new RegisterListenerTask(this, lst));
			}
	}

	/**
	 * flush listener
	 */
	public void notifyCleanListener(final MessageHandler lst) {
		// Posted even when lst is null, unlike notifyListener.
		handler.post(new UnregisterListenerTask(this, lst));
	}

	/**
	 * 注册所有类别的扫描请求
	 */
	private void registerScanners() {
		if (processScanEnabled) {
			final ProcessScanResultListener processCallback = new ProcessScanResultListener(this);
			final JunkRequestImpl processRequest = new JunkRequestImpl();
			processRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.PROCESS);
			processRequest.setListener(processCallback);
			scanEngine.setRequest(processRequest);
		}

		final CacheResultListener syscacheCallback = new CacheResultListener(
				this);
		final JunkRequestImpl syscacheRequest = new JunkRequestImpl();
		syscacheRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE);
		syscacheRequest.setListener(syscacheCallback);
		scanEngine.setRequest(syscacheRequest);

		final FixedCacheResultListener fixedCallback = new FixedCacheResultListener(this);
		final JunkRequestImpl fixedRequest = new JunkRequestImpl();
		fixedRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
		fixedRequest.setListener(fixedCallback);
		scanEngine.setRequest(fixedRequest);

		if (null == sdCacheScanner) {
			sdCacheScanner = new SdCacheCallback(this);
		}
		final JunkRequestImpl sdcacheRequest = new JunkRequestImpl();
		sdcacheRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE);
		sdcacheRequest.setListener(sdCacheScanner);
		scanEngine.setRequest(sdcacheRequest);

		final AdPathResultListener adPathCallback = new AdPathResultListener(this);
		final JunkRequestImpl adPathRequest = new JunkRequestImpl();
		adPathRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT);
		adPathRequest.setListener(adPathCallback);
		scanEngine.setRequest(adPathRequest);

		if (null == tempFolderScanner) {
			tempFolderScanner = new TempFolderResultListener(this);
		}
		final JunkRequestImpl tempFolderRequest = new JunkRequestImpl();
		tempFolderRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER);
		tempFolderRequest.setListener(tempFolderScanner);
		scanEngine.setRequest(tempFolderRequest);

		if (null == leftoverScanner) {
			leftoverScanner = new AppLeftoverCallback(this);
		}
		final JunkRequestImpl leftoverRequest = new JunkRequestImpl();
		leftoverRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER);
		leftoverRequest.setListener(leftoverScanner);
		scanEngine.setRequest(leftoverRequest);
		
		if (AppSettings.getInstance(
				MoSecurityApplication.getInstance()
						.getApplicationContext()).isApkScanEnabled()) {
			if (null == apkScanner) {
				apkScanner = new ApkFileResultListener(this);
			}
			final JunkRequestImpl apkRequest = new JunkRequestImpl();
			apkRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.APKFILE);
			apkRequest.setListener(apkScanner);
			scanEngine.setRequest(apkRequest);
		}
		
		if (rootScan) {
			final JunkRequestImpl rootRequest = new JunkRequestImpl();
			rootRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.ROOTCACHE);
			// The root listener writes provider.getItems() straight into rootCache rather than
			// through a separate listener class.
			rootRequest.setListener(new BaseScanListener() {
				@Override
				public void onRequestResult(IJunkRequest request, ResultProvider provider) {
					rootCache = provider.getItems();
				}
			});
			scanEngine.setRequest(rootRequest);
		}

		ThumbnailResultListener thumbListener = new ThumbnailResultListener(this);
		final JunkRequestImpl thumbnailRequest = new JunkRequestImpl();
		thumbnailRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
		thumbnailRequest.setListener(thumbListener);
		scanEngine.setRequest(thumbnailRequest);
	}

	/**
	 * Adds the advanced category requests; the sd cache, temp folder and leftover ones reuse the
	 * callbacks from registerScanners, while photo, audio and calc-folder get new listeners and
	 * big files depend on a setting.
	 */
	private void registerAdvScanners() {
		if (null == sdCacheScanner) {
			sdCacheScanner = new SdCacheCallback(this);
		}
		final JunkRequestImpl sdcacheRequest = new JunkRequestImpl();
		sdcacheRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
		sdcacheRequest.setListener(sdCacheScanner);
		scanEngine.setRequest(sdcacheRequest);

		if (null == tempFolderScanner) {
			tempFolderScanner = new TempFolderResultListener(this);
		}
		final JunkRequestImpl tempFolderRequest = new JunkRequestImpl();
		tempFolderRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
		tempFolderRequest.setListener(tempFolderScanner);
		scanEngine.setRequest(tempFolderRequest);

		if (null == leftoverScanner) {
			leftoverScanner = new AppLeftoverCallback(this);
		}
		final JunkRequestImpl leftoverRequest = new JunkRequestImpl();
		leftoverRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
		leftoverRequest.setListener(leftoverScanner);
		scanEngine.setRequest(leftoverRequest);

		final PhotoResultListener photoCallback = new PhotoResultListener(this);
		final JunkRequestImpl photoRequest = new JunkRequestImpl();
		photoRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.MYPHOTO);
		photoRequest.setListener(photoCallback);
		scanEngine.setRequest(photoRequest);

		final AudioResultListener audioCallback = new AudioResultListener(this);
		final JunkRequestImpl audioRequest = new JunkRequestImpl();
		audioRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.MYAUDIO);
		audioRequest.setListener(audioCallback);
		scanEngine.setRequest(audioRequest);

		final CalcFolderResultListener calcCallback = new CalcFolderResultListener(this);
		final JunkRequestImpl calcRequest = new JunkRequestImpl();
		calcRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.CALCFOLDER);
		calcRequest.setListener(calcCallback);
		scanEngine.setRequest(calcRequest);

		if (AppSettings.getInstance(
				MoSecurityApplication.getInstance()
						.getApplicationContext()).isBigFileScanEnabled()) {
			final BigFileResultListener bigFileCallback = new BigFileResultListener(
					this);
			final JunkRequestImpl bigFileRequest = new JunkRequestImpl();
			bigFileRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
			bigFileRequest.setListener(bigFileCallback);
			scanEngine.setRequest(bigFileRequest);
		}
	}

	/**
	 * 开始扫描
	 * 
	 * @param mask
	 */
	public boolean startScanning(final int mask) {
		boolean started = false;
		
		if (scanEngine.getStatus() == IJunkEngine.EM_ENGINE_STATUS.IDLE) {
			started = true;

			resetState();

			if ((mask & 1) != 0) {
				setEngineStatus(1);
				registerScanners();
                if (reporter == null) {
                }
				// reporter is null right after resetState; junkReport is then handed to the engine
				// and its timer 10 runs until onFinished stops it.
				scanEngine.setReport(reporter);
				if (scanEngine != null) {
					scanEngine.setReport(junkReport);
					junkReport.startTimer(10);
				}
			}

			if ((mask & 2) != 0) {
				setEngineStatus(1);
				registerAdvScanners();
				if (statsReporter == null) {
				}
				scanEngine.setReport(statsReporter);
			}

			reportStarted = true;
			// This object receives onProgress and onFinished, and configureScanTask gets it as the
			// IntValueReader behind getLong, getBoolean and getInt.
			scanEngine.setCallback(this);
			scanEngine.configureScanTask(this);
			scanEngine.startScan();
		}

		return started;
	}

	/**
	 * Drops the entries in junkData from the matching held lists, so later results and size totals
	 * leave out what is being cleaned. It runs before the clean starts, not after each item. Lists
	 * that are null on either side are skipped.
	 */
	private void applyRemovals() {
		if (null != junkData) {
			List rmList = (List) junkData
					.get(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
			if (null != rmList && null != this.bigFile) {
				this.bigFile.removeAll(rmList);
			}
		
			rmList = (List) junkData
					.get(IJunkRequest.EM_JUNK_DATA_TYPE.MYPHOTO);
			if (null != rmList && null != this.photo) {
				this.photo.removeAll(rmList);
			}

			rmList = (List) junkData.get(IJunkRequest.EM_JUNK_DATA_TYPE.MYAUDIO);
			if (null != rmList && null != this.audio) {
				this.audio.removeAll(rmList);
			}

			rmList = (List) junkData
					.get(IJunkRequest.EM_JUNK_DATA_TYPE.CALCFOLDER);
			// Calc folders are not removed by identity: the sizes[0] values from the clean map's
			// placeholder overwrite the held placeholder's values under the same keys.
			if (null != rmList && null != this.calcFolder) {
				AppJunkInfo origin = (AppJunkInfo) this.calcFolder.get(0);
				AppJunkInfo updatedItem = (AppJunkInfo) rmList.get(0);

				SizeStat fsFolder9 = updatedItem
						.getCalcFolderInfo(9);
				SizeStat originFolder9 = origin
						.getCalcFolderInfo(9);
				SizeStat fsFolder10 = updatedItem
						.getCalcFolderInfo(10);
				SizeStat originFolder10 = origin
						.getCalcFolderInfo(10);
				
				if (null != originFolder9 && null != fsFolder9) {
					originFolder9.sizes[0] = fsFolder9.sizes[0];
				}				
				if (null != originFolder10 && null != fsFolder10) {
					originFolder10.sizes[0] = fsFolder10.sizes[0];
				}				

				// The list is emptied once neither key has a positive size. Example: key 9 copied
				// as 0 and key 10 absent clears it; key 9 at 0 with key 10 at 300 keeps it.
				if ((null == originFolder9 || originFolder9.sizes[0] <= 0)
						&& (null == originFolder10 || originFolder10.sizes[0] <= 0)) {
					this.calcFolder.clear();
				}
			}

			rmList = (List) junkData
					.get(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
			if (null != rmList && null != this.sdCacheAdv) {
				this.sdCacheAdv.removeAll(rmList);
			}

			rmList = (List) junkData
					.get(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
			if (null != rmList && null != this.appLeftoverAdv) {
				this.appLeftoverAdv.removeAll(rmList);
			}

			rmList = (List) junkData
					.get(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
			if (null != rmList && null != this.tempFolderAdv) {
				this.tempFolderAdv.removeAll(rmList);
			}

			rmList = (List) junkData.get(IJunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE);
			if (null != rmList && null != this.systemCache) {
				systemCache.removeAll(rmList);
			}

			rmList = (List) junkData.get(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE);
			if (null != rmList && null != this.sdCache) {
				sdCache.removeAll(rmList);
			}

			rmList = (List) junkData.get(IJunkRequest.EM_JUNK_DATA_TYPE.PROCESS);
			if (null != rmList && null != this.processList) {
				processList.removeAll(rmList);
			}

			rmList = (List) junkData.get(IJunkRequest.EM_JUNK_DATA_TYPE.APKFILE);
			if (null != rmList && null != this.apkFile) {
				apkFile.removeAll(rmList);
			}

			rmList = (List) junkData
					.get(IJunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT);
			if (null != rmList && null != this.advertisement) {
				advertisement.removeAll(rmList);
			}
			
			rmList = (List) junkData
					.get(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER);
			if (null != rmList && null != this.tempFolder) {
				tempFolder.removeAll(rmList);
			}
			
			rmList = (List) junkData
					.get(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER);
			if (null != rmList && null != this.appLeftover) {
				appLeftover.removeAll(rmList);
			}

			rmList = (List) junkData
					.get(IJunkRequest.EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
			if (null != rmList && null != this.systemFixedCache) {
				systemFixedCache.removeAll(rmList);
			}
						
			rmList = (List) junkData
					.get(IJunkRequest.EM_JUNK_DATA_TYPE.ROOTCACHE);
			if (null != rmList && null != this.rootCache) {
				rootCache.removeAll(rmList);
			}
		}
	}
	
	/**
	 * @return 返回true表示队列建立成功
	 */
	private boolean startCleanQueue(final boolean fastMode) {
		final JunkInfoCallback listener = new JunkInfoCallback(this);
		Map junkMap = null;

		if (scanMode == 2) {
			junkMap = buildCleanTypeMap(null,
					selectedTypes);
		} else {
			junkMap = buildJunkMap(null, selectedTypes);
		}

		junkData = junkMap;
		junkTotalSize = sumSize(junkMap);

		JunkCleanRequest request = new JunkCleanRequest(junkMap, listener,
				fastMode ? 1 : 2);
		return scanEngine.setCleanRequest(request);
	}

	public boolean isIdle() {
		return scanEngine.getStatus() == IJunkEngine.EM_ENGINE_STATUS.IDLE;
	}

	/**
	 * 开始清理
	 * 
	 * @param fastMode
	 */
	public boolean startClean(final boolean fastMode) {
		boolean started = false;
		if (scanEngine.getStatus() == IJunkEngine.EM_ENGINE_STATUS.IDLE
				&& null != selectedTypes && !selectedTypes.isEmpty()) {
			started = true;
			progress.set(0);
			progressTotal.set(0);
			junkTotalSize = 0;

			computeSizes(processScanEnabled, totalSize, checkedSize,
					processSize, processCheckedSize, sdCacheSize,
					sdCacheCheckedSize);

			setEngineStatus(3);
			boolean buildSuccessfully = startCleanQueue(fastMode);
			if (!buildSuccessfully) {
				setEngineStatus(0);
				return false;
			}

			applyRemovals();
			if (null != junkReport) {
				junkReport.startTask(EnumCleanTask.TOTAL_STD.toString());
			}

			scanEngine.setCallback(this);
			scanEngine.setAggressive(fastClean);
			// Mode 2 both chose buildCleanTypeMap above and makes the engine clean rubbish only.
			scanEngine.setRubbishOnly(scanMode == 2);
			scanEngine.startClean();
		}

		return started;
	}

	public void pauseScan() {
		DebugLog.log("JEW", "notifyPause");
		scanEngine.pauseEngine();
	}

	public void resumeScan() {
		DebugLog.log("JEW", "notifyResume");
		scanEngine.resumeEngine();
	}

	/**
	 * Only asks the engine to stop; onFinished, if the engine calls it, does the status and report
	 * work.
	 */
	public void stopScan() {
		DebugLog.log("JEW", "notifyStop");
		scanEngine.stopEngine();
	}

	public boolean isCleaning() {
		return scanEngine.getStatus() == IJunkEngine.EM_ENGINE_STATUS.CLEANING;
	}

	/**
	 * Also true while cleaning or idle.
	 */
	public boolean isNotScanning() {
		return scanEngine.getStatus() != IJunkEngine.EM_ENGINE_STATUS.SCANNING;
	}

	@Override
	public void onFinished() {
		final long cleanedSize;

		if (scanEngine.getStatus() == IJunkEngine.EM_ENGINE_STATUS.SCANNING) {
			if (null != reporter && reporter.isEnabled()) {
				reporter.setScanFinished(!scanEngine.isScanPaused());
			}

			if (null != statsReporter && statsReporter.isEnabled()) {
				statsReporter.setScanFinished(!scanEngine.isScanPaused());
			}

			if (null != junkReport) {
				junkReport.onScanEnd();
				junkReport.setScanFinished(!scanEngine.isScanPaused());
				junkReport.report();
			}

			cleanedSize = this.getScanTotalSize();
		} else {
			if (null != junkReport) {
				junkReport.onCleanEnd();
				junkReport.setCleanFinished(!scanEngine.isScanPaused());
			}
			
			cleanedSize = this.getCleanTotalSize();
		}

		try {
			SyncIpcClient.getInstance().getService().updateJunkSize(cleanedSize);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// The status moves to 2 or 4 only inside this block, so with no listener the status stays
		// at 1 or 3. The first event carries the old status and the last carries the new one,
		// around the 28 or 13 message.
		if (null != this.listener) {
			final JunkEvent junkEvent = new JunkEvent(engineStatus,
					progress.get(), totalSize.get(), checkedSize.get(),
					systemCacheSize.get(), processSize.get(),
					processCheckedSize.get(), 
					fixedCacheSize.get(), sdCacheSize.get(),
					sdCacheCheckedSize.get(),
					rootCacheSize.get());
			handler.sendMessage(handler.obtainMessage(
					500, 0, 0, junkEvent));
		
			if (scanEngine.getStatus() == IJunkEngine.EM_ENGINE_STATUS.SCANNING) {
				setEngineStatus(2);
				handler.sendMessage(handler.obtainMessage(
						28, 0, 0, null));
				if (null != junkReport) {
					junkReport.stopTimer(10);
				}
			} else {
				setEngineStatus(4);
				handler.sendMessage(handler.obtainMessage(
						13, 0, 0, null));
				if (null != junkReport) {
					junkReport.stopTask(EnumCleanTask.TOTAL_STD.toString());
				}
			}

			final JunkEvent finalEvent = new JunkEvent(engineStatus,
					progress.get(), totalSize.get(), checkedSize.get(),
					systemCacheSize.get(), processSize.get(),
					processCheckedSize.get(),
					fixedCacheSize.get(), sdCacheSize.get(),
					sdCacheCheckedSize.get(),
					rootCacheSize.get());
			handler.sendMessage(handler.obtainMessage(
					500, 0, 0, finalEvent));
		}
	}

	/**
	 * 生成sizeMap并填充数据
	 */
	final void computeSizes(final boolean enableItem,
                            final AtomicLong totalSize,
                            final AtomicLong checkedSize,
                            final AtomicLong processSize,
                            final AtomicLong processCheckedSize,
                            final AtomicLong sdCacheSize,
                            final AtomicLong sdCacheCheckedSize) {
		final Map junkMap = buildJunkMap(null, getItems(false,
				-1, true));
		fillSizes(junkMap, enableItem, totalSize, checkedSize, processSize,
				processCheckedSize, sdCacheSize, sdCacheCheckedSize);
	}

	/**
	 * 获取已选项的size
	 */
	public long getCheckedSize(final boolean enableItem) {
		List itemList = getCleanItems(false, enableItem);
		Map junkMap = buildJunkMap(null, itemList);
		long checkedSize = sumSize(junkMap);

		return checkedSize;
	}

	/**
	 * Plain sum of getSize over every list in the map; a null or empty map gives 0.
	 */
	private long sumSize(final Map junkMap) {
		long totalSize = 0;

		if (null != junkMap && !junkMap.isEmpty()) {
			List itemList = null;
			for (Map.Entry entry : (Set<Map.Entry>) junkMap.entrySet()) {
				if (null != entry) {
					itemList = (List) entry.getValue();

					if (null != itemList && !itemList.isEmpty()) {
						for (JunkInfoBase item : (List<JunkInfoBase>) itemList) {
							final long size = item.getSize();
							totalSize += size;
						}
					}
				}
			}
		}

		return totalSize;
	}

	/**
	 * Zeroes all six counters first, so a null or empty map leaves zeros, then sums per entry.
	 * SYSCACHE entries also count toward the sdCache pair and PROCESS entries toward the process
	 * pair. Example: SYSCACHE sizes 100 (checked) and 40, plus PROCESS 30 (checked), give total
	 * 170, checked 130, process 30/30 and sdCache 140/100.
	 */
	private void fillSizes(final Map junkMap,
                           final boolean enableItem,
                           final AtomicLong totalSize,
                           final AtomicLong checkedSize,
                           final AtomicLong processSize,
                           final AtomicLong processCheckedSize,
                           final AtomicLong sdCacheSize,
                           final AtomicLong sdCacheCheckedSize) {
		long tmpTotalSize = 0;
		long tmpCheckedSize = 0;
		long tmpProcessSize = 0;
		long tmpProcessCheckedSize = 0;
		long tmpSdCacheSize = 0;
		long tmpSdCacheCheckedSize = 0;

		totalSize.set(tmpTotalSize);
		checkedSize.set(tmpCheckedSize);
		processSize.set(tmpProcessSize);
		processCheckedSize.set(tmpProcessCheckedSize);
		sdCacheSize.set(tmpSdCacheSize);
		sdCacheCheckedSize.set(tmpSdCacheCheckedSize);

		if (null != junkMap && !junkMap.isEmpty()) {
			List itemList = null;
			for (Map.Entry entry : (Set<Map.Entry>) junkMap.entrySet()) {
				if (null != entry) {
					itemList = (List) entry.getValue();

					if (null != itemList && !itemList.isEmpty()) {
						
						int dataType = 0;
						switch ((EM_JUNK_DATA_TYPE) entry.getKey()) {
						case SYSCACHE:
							dataType = 2;
							break;
						case PROCESS:
							dataType = 1;
							break;
						}
						
						for (JunkInfoBase item : (List<JunkInfoBase>) itemList) {
							final long size = item.getSize();
							tmpTotalSize += size;
							
							switch(dataType) {
							case 1:
								tmpProcessSize += size;
								break;
							case 2:
								tmpSdCacheSize += size;
								break;
							default:
								break;							  
							}

							if (item.isCheck()) {
								tmpCheckedSize += size;
								
								switch(dataType) {
								case 1:
									tmpProcessCheckedSize += size;
									break;
								case 2:
									tmpSdCacheCheckedSize += size;
									break;
								default:
									break;							  
								}
							}
						}
					}
				}
			}

			totalSize.set(tmpTotalSize);
			checkedSize.set(tmpCheckedSize);
			processSize.set(tmpProcessSize);
			processCheckedSize.set(tmpProcessCheckedSize);
			sdCacheSize.set(tmpSdCacheSize);
			sdCacheCheckedSize.set(tmpSdCacheCheckedSize);
		}
	}

	/**
	 * 获取已选项列表
	 */
	public List getCleanItems(final boolean sort,
			final boolean enableItem) {
		return buildResults(false, -1, false, enableItem, true);
	}

	public List getItems(final boolean sort,
			final int checkMode, final boolean enableItem) {
		return getResults(sort, checkMode, enableItem);
	}

	/**
	 * Only mode 2 changes behaviour, at clean time.
	 */
	public void setMode(int mode) {
		scanMode = mode;
	}

	/**
	 * 设置清理列表数据
	 * 
	 * @param list
	 */
	public void setSelectedTypes(final List list) {
		this.selectedTypes = list;
	}

	public void setAutoCheck(boolean autoCheck) {
		this.autoCheck = autoCheck;
	}

	/**
	 * Leaves process memory out of the total, unlike calcTotalSize(true).
	 */
	public long getScanTotalSize() {
		return calcTotalSize(false);
	}

	/**
	 * Sums entries whose check flag is false across the standard lists only; root, advanced,
	 * process and media lists are not included.
	 */
	public long getCleanTotalSize() {
		long cleanedSize = 0;
		
		cleanedSize = sumSizeByCheck(systemCache, false) + sumSizeByCheck(systemFixedCache, false) + sumSizeByCheck(sdCache, false) 
				+ sumCheckedSize(tempFolder, false) + sumCheckedSize(appLeftover, false) + sumCheckedSize(advertisement, false) + 
				sumCheckedSize(tempFolderExtra, false)
			+ sumApkSizeByCheck(apkFile, false);

		return cleanedSize;
	}
	
	public long getTotalSize(final boolean enableItem) {
		return calcTotalSize(enableItem);
	}

	/**
	 * Adds every held list regardless of check state: the standard lists, process memory when
	 * enableItem is true, the advanced lists, photos, audio and the positive calc-folder sizes.
	 * Example: key 9 at 500 and key 10 at -20 adds only 500.
	 */
	public long calcTotalSize(final boolean enableItem) {
		long totalSize = 0;
		
		totalSize = sumSystemSize(systemCache) 
				+ sumSystemSize(systemFixedCache)
				+ sumSystemSize(sdCache)
				+ sumTempSize(tempFolder) 
				+ sumTempSize(appLeftover) 
				+ sumTempSize(advertisement) 
				+ sumTempSize(tempFolderExtra)
				+ sumApkSize(apkFile);
				
				if (enableItem) {
					totalSize += sumProcessMemory(processList);
				}

		totalSize += sumSystemSize(sdCacheAdv) +  sumTempSize(tempFolderAdv) 
				+ sumTempSize(appLeftoverAdv) + sumJunkSize(bigFile);
		if (null != photo) {
			totalSize += sumMediaSize(photo);
		}
		if (null != audio) {
			totalSize += sumMediaSize(audio);
		}

		if (null != calcFolder && !calcFolder.isEmpty()) {
			final JunkInfoBase parent = (JunkInfoBase) calcFolder.get(0);
			SizeStat folder = parent
					.getCalcFolderInfo(9);
			if (null != folder && folder.sizes[0] > 0) {
				totalSize += folder.sizes[0];
			}

			folder = parent.getCalcFolderInfo(10);
			if (null != folder && folder.sizes[0] > 0) {
				totalSize += folder.sizes[0];
			}
		}

		return totalSize;
	}

	/**
	 * Sums entries whose check flag equals check exactly; every entry must be an AppJunkInfo.
	 */
	private long sumSizeByCheck(final List itemList, final boolean check) {
		long size = 0;

		if (null != itemList && !itemList.isEmpty()) {
			for (JunkInfoBase item : (List<JunkInfoBase>) itemList) {
				AppJunkInfo tmp = (AppJunkInfo) item;
				if (tmp.isCheck() == check) {
					size += tmp.getSize();
				}
			}
		}

		return size;
	}

	private long sumSystemSize(final List itemList) {
		long size = 0;

		if (null != itemList && !itemList.isEmpty()) {
			for (JunkInfoBase item : (List<JunkInfoBase>) itemList) {
				AppJunkInfo tmp = (AppJunkInfo) item;
				size += tmp.getSize();
			}
		}

		return size;
	}

	/**
	 * Same rule as sumSizeByCheck, for JunkFileInfo lists.
	 */
	private long sumCheckedSize(final List itemList, final boolean check) {
		long size = 0;

		if (null != itemList && !itemList.isEmpty()) {
			for (JunkInfoBase item : (List<JunkInfoBase>) itemList) {
				JunkFileInfo fileInfo = (JunkFileInfo) item;
				if (fileInfo.isCheck() == check) {
					size += fileInfo.getSize();
				}
			}
		}

		return size;
	}

	private long sumTempSize(final List itemList) {
		long size = 0;

		if (null != itemList && !itemList.isEmpty()) {
			for (JunkInfoBase item : (List<JunkInfoBase>) itemList) {
				JunkFileInfo fileInfo = (JunkFileInfo) item;
				size += fileInfo.getSize();
			}
		}

		return size;
	}

	/**
	 * Same rule for APK lists; each entry must be an APKModel.
	 */
	public long sumApkSizeByCheck(final List itemList, final boolean check) {
		long size = 0;

		if (null != itemList && !itemList.isEmpty()) {
			for (JunkInfoBase item : (List<JunkInfoBase>) itemList) {
				APKModel apk = (APKModel) item;
				if (apk.isCheck() == check) {
					size += apk.getSize();
				}
			}
		}

		return size;
	}

	public long sumApkSize(final List itemList) {
		long size = 0;

		if (null != itemList && !itemList.isEmpty()) {
			for (JunkInfoBase item : (List<JunkInfoBase>) itemList) {
				APKModel apk = (APKModel) item;
				size += apk.getSize();
			}
		}

		return size;
	}

	/**
	 * Uses memory size rather than getSize, so a process total is memory, not file size.
	 */
	public long sumProcessMemory(final List itemList) {
		long size = 0;

		if (null != itemList && !itemList.isEmpty()) {
			for (JunkInfoBase item : (List<JunkInfoBase>) itemList) {
				ProcessModel pm = (ProcessModel) item;
				size += pm.getMemorySize();
			}
		}

		return size;
	}

	private long sumMediaSize(final List itemList) {
		long size = 0;

		if (null != itemList && !itemList.isEmpty()) {
			for (JunkInfoBase item : (List<JunkInfoBase>) itemList) {
				if (null != item) {
					final MediaFile mediaFile = (MediaFile) item;
					size += mediaFile.getSize();
				}
			}
		}

		return size;
	}

	/**
	 * Big files may hold either file or app entries; null entries and any other type add nothing.
	 */
	private long sumJunkSize(final List itemList) {
		long size = 0;

		if (null != itemList && !itemList.isEmpty()) {
			for (JunkInfoBase item : (List<JunkInfoBase>) itemList) {
				if (null != item) {
					if (item instanceof JunkFileInfo) {
						size += ((JunkFileInfo) item).getSize();
					} else if (item instanceof AppJunkInfo) {
						size += ((AppJunkInfo) item).getSize();
					}
				}
			}
		}

		return size;
	}

	@Override
	public void onProgress(int deltaProgress, int deltaTotal) {
		if (null != this.listener) {
			handler.sendMessage(handler.obtainMessage(
					10, deltaProgress, deltaTotal, null));
			final int current = progressTotal.addAndGet(deltaProgress);

			int percent = current * 100
					/ (deltaTotal == 0 ? 1 : deltaTotal);
			if (percent > 100) {
				percent = 100;
			}

			progress.set(percent);
		}
	}

	/**
	 * 清除扫描缓存并记录清除时间
	 */
	public static void markScanTime() {
		JunkEngineImpl.resetScanner();
		lastScanTime = System.currentTimeMillis();
	}

	/**
	 * Forwards the level to whichever reporters exist; with both null it does nothing.
	 */
	public void setClearLevel(int level) {
		if (null != reporter) {
			reporter.setClearLevel(level);
		}

		if (null != statsReporter) {
			statsReporter.onProgress(level);
		}
	}

	// 清理模式统计
	public void setScanText(String mode) {
		if (null != reporter) {
			reporter.startTask(mode);
		}

		if (null != statsReporter) {
			statsReporter.startTask(mode);
		}
	}

	public void setCleanText(String mode) {
		if (null != reporter) {
			reporter.stopTask(mode);
		}

		if (null != statsReporter) {
			statsReporter.stopTask(mode);
		}
	}

	/**
	 * 统计已清理Item
	 * 
	 * @param item
	 */
	public void onItemClean(final JunkInfoBase item, int scanPath) {
		if (item.getJunkDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE) {
			if (null != reporter) {
				reporter.addCleanedItem((AppJunkInfo) item);
			}

			if (null != statsReporter) {
				statsReporter.addCacheItem((AppJunkInfo) item);
			}
		} else if (item.getJunkDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.CALCFOLDER) {
			// sizes[0] is treated as a size and sizes[1] as a count, truncated to int.
			final SizeStat folder9 = item
					.getCalcFolderInfo(9);
			final SizeStat folder10 = item
					.getCalcFolderInfo(10);
			if (null != statsReporter) {
				if (null != folder9 && null != folder9.sizes) {
					statsReporter.addCleanedBytes(folder9.sizes[0]);
					statsReporter.addCleanedCount((int) folder9.sizes[1]);
				}

				if (null != folder10 && null != folder10.sizes) {
					statsReporter.addExtraBytes(folder10.sizes[0]);
					statsReporter.addExtraCount((int) folder10.sizes[1]);
				}
			}

			if (null != this.calcFolder && !this.calcFolder.isEmpty()) {
				final JunkInfoBase parent = (JunkInfoBase) this.calcFolder.get(0);
				SizeStat appFolder = parent
						.getCalcFolderInfo(9);
				SizeStat gameFolder = parent.getCalcFolderInfo(10);
				if (null != appFolder) {
					if (null != folder9 && null != folder9.sizes) {
						// Example: a held key 9 size of 800 with 300 cleaned leaves 500, so the
						// list is kept.
						appFolder.sizes[0] -= folder9.sizes[0];
					}
				}

				if (null != gameFolder) {
					if (null != folder10 && null != folder10.sizes) {
						gameFolder.sizes[0] -= folder10.sizes[0];
					}
				}

				if ((appFolder == null || appFolder.sizes[0] <= 0)
						&& (gameFolder == null || gameFolder.sizes[0] <= 0)) {
					this.calcFolder.clear();
				}
			}
		} else if (item.getJunkDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE) {
			if (null != statsReporter) {
				statsReporter.addBigFileItem((JunkFileInfo) item);
			}
			
			if (null != this.bigFile) {
				this.bigFile.remove(item);
			}
		} else if (item.getJunkDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE
				|| item.getJunkDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV) {
			if (null != statsReporter) {
				statsReporter.removeCacheItem((AppJunkInfo) item);
			}
			
			if (item.getJunkDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV) {
				if (null != this.sdCacheAdv) {
					this.sdCacheAdv.remove(item);
				}
			}
		}
	}

	/**
	 * 停止上报
	 */
	public void stopReport() {
		if (reportStarted && null != junkReport) {
			junkReport.stop();
			junkReport.reset();
			reportStarted = false;
		}
	}

	/**
	 * Same as stopReport but sends the report after the reset.
	 */
	public void finishReport() {
		if (reportStarted && null != junkReport) {
			junkReport.stop();
			junkReport.reset();
			reportStarted = false;

			junkReport.report();
		}
	}

	/**
	 * Acts only while the engine is idle: submits any existing reporters to the engine and
	 * releases the media file list.
	 */
	public void registerListeners() {
		if (scanEngine.getStatus() == IJunkEngine.EM_ENGINE_STATUS.IDLE) {
			if (null != reporter) {
				scanEngine.submitReport(reporter);
			}

			if (null != statsReporter) {
				scanEngine.submitReport(statsReporter);
			}
			
			if(mediaFileList != null){
				mediaFileList.release();
			}
		}
	}

	public void cancelEngine() {
		scanEngine.releaseCloudCache();
	}

	/**
	 * 获取各类缓存项总数
	 * 
	 * @return
	 */
	public int countCacheItems() {
		int count = 0;

		if (null != systemCache) {
			count += systemCache.size();
		}
		if (null != systemFixedCache) {
			count += systemFixedCache.size();
		}
		if (null != sdCache) {
			count += sdCache.size();
		}

		return count;
	}

	/**
	 * Kind 0 counts advertisements, the three cache lists and temp folders; kind 1 leftovers; kind
	 * 2 APKs. Any other kind gives 0; extra temp folders and root cache are not counted.
	 */
	public int countItemsByKind(int kind) {
		int count = 0;

		switch (kind) {
		case 0:
			if (null != advertisement) {
				count += advertisement.size();
			}
			count += countCacheItems();
			if (null != tempFolder) {
				count += tempFolder.size();
			}

			break;

		case 1:
			if (null != this.appLeftover) {
				count += this.appLeftover.size();
			}

			break;

		case 2:
			if (null != apkFile) {
				count = apkFile.size();
			}

			break;
		}

		return count;
	}
	
	/**
	 * Returns the live list, not a copy, so changes by callers affect later results and totals.
	 */
	public List getProcessList() {
		return processList;
	}

	/**
	 * Takes a root cache request into the next standard scan; kept across scans.
	 */
	public void setRootScan(boolean rootScan) {
		this.rootScan = rootScan;
	}

	/**
	 * Drops the held results so that a later scan starts empty; a scan (1) or clean (3) that runs
	 * for another screen keeps its engine and results.
	 */
	public void clearResults() {
		if (1 != engineStatus && 3 != engineStatus) {
			resetState();
		}
	}

	/**
	 * Relies on junkReport never being null, which holds because it is only assigned once.
	 */
	public void endTimeRecord(String task) {
		junkReport.stopTask(task);
	}

	/**
	 * Takes an item out of every held result list, so that later lists, sizes and cleans leave it
	 * out.
	 */
	public void removeItem(JunkInfoBase item) {
		// processList is not in this array, so process entries are not removed here; each list
		// removes the first entry equal to item.
		final List[] lists = { systemCache, systemFixedCache, rootCache, sdCache, sdCacheAdv,
				tempFolder, tempFolderAdv, appLeftover, appLeftoverAdv, advertisement, bigFile,
				tempFolderExtra, apkFile, photo, audio, calcFolder };
		for (List list : lists) {
			if (null != list) {
				list.remove(item);
			}
		}
	}

	/**
	 * Removes only from the APK list.
	 */
	public void removeApkModel(APKModel model) {
		if (null != apkFile) {
			apkFile.remove(model);
		}
	}

	/**
	 * Passes the entry straight to the engine; nothing is added to the held lists here.
	 */
	public void addItem(JunkInfoBase junk) {
		scanEngine.postJunkInfo(junk);
	}

	@Override
	public long getLong(int key, long def) {
		switch (key) {
		case 1:
			if (NewMainActivity.debugFlag) {
				def = 60000;
			}
			break;
		}
		return def;
	}

	@Override
	public boolean getBoolean(int key, boolean def) {
		boolean res = def;
		switch (key) {
		case 2:
			res = true;
			break;
		}
		return res;
	}

	@Override
	public int getInt(int key, int def) {
		return def;
	}

}
