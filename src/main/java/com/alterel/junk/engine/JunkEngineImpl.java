/*
 * Drives a junk scan and a junk clean on a private HandlerThread: startScan and startClean refuse
 * to run while the engine is busy, set engineStatus, and then post work or start a TaskBus. Most
 * setters for reports, callback, request and config act only while the status is IDLE, so they
 * must be called before a start. startClean turns the request's result map, keyed by junk type,
 * into at most one clean task per kind, each fed from its own queue through a listener. The build
 * order matters because the sd cache step fills a package map that the later system cache task
 * reads. Scan and clean results flow back through reportJunkItem and reportCleanedPath to the
 * iterator callback of cleanRequest, and the configure methods wire scan tasks to the same
 * reports, package data and exclusion lists.
 */
package com.alterel.junk.engine;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.cleancloud.ResidualReportCache;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.func.process.ProcessCleanTask;
import com.alterel.funcrecommend.FuncRecomIpc;
import com.alterel.junkcleandata.JunkReport;
import com.alterel.kinfocreporter.CleanTimeReporter;
import com.alterel.kinfocreporter.JunkCleanTimeReporter;
import com.alterel.kinfocreporter.ScanTimeReporter;
import com.alterel.model.APKModel;
import com.alterel.prefs.AppSettings;
import com.alterel.process.scan.ProcessScanFacade;
import com.alterel.process.scan.ScanConfig;
import com.alterel.scan3.ApkScanner;
import com.alterel.scan3.SysFixedCacheScanTask;
import com.alterel.scan3.AudioScanner;
import com.alterel.scan3.CacheEntry;
import com.alterel.scan3.SdCacheScanTask;
import com.alterel.scan3.BigFileScanTask;
import com.alterel.scan3.JunkScanner;
import com.alterel.scan3.CalcFolderScanTask;
import com.alterel.scan3.ObsoleteThumbnailScanTask;
import com.alterel.scan3.PhotoScanTask;
import com.alterel.scan3.RootCacheScanTask;
import com.alterel.scan3.RubbishFileScanTask;
import com.alterel.scan3.ScanCallback;
import com.alterel.scan3.SysCacheScanTask;
import com.alterel.scan3.TaskBus;
import com.alterel.cache.CacheManager;
import com.alterel.cache.JunkPathSource;
import com.alterel.cache.PathCleanTask;
import com.alterel.cache.RootCacheTask;
import com.alterel.util.CMFailedException;
import com.alterel.util.DebugLog;
import com.alterel.util.OpLog;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.CleanerCallbackHolder;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.SecurityAppHelper;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.update.UpdateFiles;
import com.ixvatra.security.util.BackgroundTaskQueue;
import com.ixvatra.security.util.TaskBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class JunkEngineImpl implements IJunkEngine {
	
	/**
	 * Progress shares of the scans, added to sdkRoundCounter: both APK shares are 0 below
	 * Honeycomb and 200 from Honeycomb on.
	 */
	static final int APK_SCAN_COST = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 200 : 0;
	
	static final int APK_EXTRA_SCAN_COST = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 200 : 0;
	/**
	 * The big file share is reversed from the two above: 2500 below Honeycomb (a folder walk) and
	 * 200 from Honeycomb on (a media store query).
	 */
	static final int BIG_FILE_SCAN_COST = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 2500 : 200;

	/**
	 * Runs the ReportRunnable jobs queued by submitReport; its handler is a RunnableDispatcher
	 * bound to this engine.
	 */
	private BackgroundTaskQueue executor = new TaskBuilder()
											.setHandler(new RunnableDispatcher(this))
											.build();
	
	/**
	 * setReport fills these three slots according to the runtime type of the report. Each report
	 * that is present is handed on to the clean tasks, and mediaReport also goes to several scan
	 * tasks.
	 */
	com.alterel.junkcleandata.StdJunkReport stdReport = null;
	com.alterel.junkcleandata.JunkCleanTracker advReport = null;
	com.alterel.junkcleandata.JunkProgressReporter mediaReport = null;

	/**
	 * Candidates for logAndClearList, which writes each string to OpLog and then empties the list.
	 */
	ArrayList sysStdLog = new ArrayList();
	ArrayList dsdcStdLog = new ArrayList();
	ArrayList drStdLog = new ArrayList();
	ArrayList apkStdLog = new ArrayList();
	ArrayList dsdcAdvLog = new ArrayList();
	ArrayList drAdvLog = new ArrayList();
	ArrayList mfAdvLog = new ArrayList();
	
	/**
	 * Cleared at the start of every clean.
	 */
	ArrayList cleanedPaths = new ArrayList();

	/**
	 * Computed lazily by addApkModel as the external storage root with a trailing separator,
	 * together with its length; both are used to cut APK paths down to their folder.
	 */
	private String storageRoot;
	private int storageRootLength;
	
	/**
	 * initExcludeLists appends to these on every startClean, and they are passed to the system
	 * cache, APK and sd cache clean tasks as filter and exclude lists.
	 */
	private ArrayList mediaExcludeDirs = new ArrayList();
	private ArrayList mediaFilterDirs = new ArrayList();
	
	/**
	 * Filled by initDcimExcludeLists when a rubbish clean task is built, and given only to that
	 * task.
	 */
	private ArrayList dcimExcludeDirs = new ArrayList();
	private ArrayList dcimFilterDirs = new ArrayList();
	
	/**
	 * Process names appended by loadRunningProcesses at the start of each clean.
	 */
	ArrayList runningProcessNames = new ArrayList();
	/**
	 * Holds a single placeholder; a where clause given to deleteMediaByPath needs one placeholder
	 * per path in its list.
	 */
	String dataWhereClause = "_data = ?";
	
	StringBuffer imageWhereClause = new StringBuffer();
	StringBuffer videoWhereClause = new StringBuffer();
	ArrayList imagePaths = new ArrayList();
	ArrayList videoPaths = new ArrayList();
	boolean cleanFinished = false;
	long cleanedBytes = 0;
	BlockingQueue messageQueue = new LinkedBlockingQueue();
	long cleanedCount = 0;
	private boolean aggressive = false;
	boolean scanning = false;
	JunkScanner junkScanner = null;
	JunkScanner rootCacheTask = null;
	List sysCacheList = null;
	List fixedCacheList = null;
	/**
	 * Collects scan results through reportJunkItem and addApkModel and receives the request and
	 * engine config; stopEngine asks it to stop.
	 */
	CacheScanController scanner = new CacheScanController();
	TaskBus taskQueue = null;  // used for scan
	TaskBus cleanQueue = null;  // used for clean

	ScanTimeReporter scanTimeReporter = null;
	CleanTimeReporter cleanTimeReporter = null;

	/**
	 * Set by stopEngine and cleared again by startClean once the old queues have been resumed;
	 * read through isScanPaused.
	 */
	boolean scanPaused = false;
	/**
	 * Cleared by initContext when external storage is not mounted, which makes configureMediaScan
	 * do nothing.
	 */
	boolean externalStorageMounted = true;
	/**
	 * When set, startClean logs under Clean_adv, names the system cache and APK stages ADVSTD,
	 * times the clean as JUNKSTD and reports scan state 0 to FuncRecomIpc.
	 */
	private boolean rubbishOnly = false;
	private PackageManager packageManager = null;
	private List whitelist = null;
	
	int sdkRoundCounter = 0;
	
	Context context = null;
	/**
	 * Taken from RootManager availability in initContext. When true, the system cache clean task
	 * has bit 1 cleared from its mask instead of being given the package manager.
	 */
	private boolean hasCloudCache = false;
	boolean advancedMode = false;
	private ContentResolver contentResolver = null;
	ResidualReportCache cloudCache = null;

	/**
	 * Starts at IDLE. startScan moves it to SCANNING and startClean to CLEANING, and most setters
	 * refuse to act unless it is IDLE.
	 */
	IJunkEngine.EM_ENGINE_STATUS engineStatus = IJunkEngine.EM_ENGINE_STATUS.IDLE;
	ProgressListener callback = null;
	private IntValueReader engineConfig = null;
	
	private boolean cleanStarted = false;
	/**
	 * Set by setCleanRequest. It supplies the result map for startClean and the iterator callback
	 * used by reportJunkItem and reportCleanedPath, and its count is the scan type passed along
	 * with each junk item.
	 */
	JunkScanResult cleanRequest;
	
	/**
	 * Guards requestStop so that message 28 is posted only once; nothing in this class resets it.
	 */
	boolean statusPosted = false;

	/**
	 * Passed to the constructors of the rubbish, APK, media and sd cache clean tasks, so all of
	 * them share one map instance.
	 */
	Map pathSizeMap = new HashMap();

    /**
     * Worker thread whose looper runs EngineHandler; it handles the scan start, junk info posts,
     * stop requests and the clean start message.
     */
    HandlerThread workerThread = new HandlerThread("JunkEngine_MSG");
    Handler handler;
	    
	/**
	 * The thread must be started before getLooper is called, because getLooper waits for the
	 * looper to exist; the handler is then bound to that looper.
	 */
	public JunkEngineImpl() {
        workerThread.start();
        handler = new EngineHandler(JunkEngineImpl.this, workerThread.getLooper());
    }
	
	public void setAggressive(boolean aggressive) {
		this.aggressive = aggressive;
	}
	
    /**
     * Hands a JunkInfoBase first to the scanner, using the clean request's count as the scan type
     * or 1 when there is no request. It then reports the item's type and size, and the item
     * itself, to the request's iterator callback. Items that are not JunkInfoBase reach neither,
     * and the do/while(false) lets each missing piece break out early.
     */
    public void reportJunkItem(Object item) {
    	if (item != null) {
    		if (scanner != null
    				&& (item instanceof JunkInfoBase)) {
    			int scanType = cleanRequest != null ?
    					cleanRequest.getCount() : 1;
    			scanner.addJunkInfo((JunkInfoBase) item, scanType);
    		}
    	}
    	
    	do {
    		if (cleanRequest == null) {
    			break;
    		}
    		
    		JunkScanCallback callbackImpl = cleanRequest.getIterator();
    		if (callbackImpl == null) {
    			break;
    		}
    		
    		if (item instanceof JunkInfoBase) {
    			long size = ((JunkInfoBase) item).getSize();
    			callbackImpl.onTypeSize(((JunkInfoBase) item).getJunkDataType(), size);
    			callbackImpl.onJunkInfo((JunkInfoBase) item);
    		}
    	} while(false);
    }
    
    /**
     * Passes a cleaned path string to the request's iterator callback as a status; it does nothing
     * when there is no request or no callback.
     */
    void reportCleanedPath(Object path) {
		do {
			if (cleanRequest == null) {
				break;
			}

			JunkScanCallback callbackImpl = cleanRequest.getIterator();
			if (callbackImpl == null) {
				break;
			}

			callbackImpl.onStatus((String) path);
		} while (false);
    }

	/**
	 * Every element must be a String or the cast fails. After logging, the list is cleared and
	 * trimmed so its backing array shrinks.
	 */
	void logAndClearList(ArrayList list, String logname) {
		ArrayList tempList = new ArrayList();

		if (list != null) {
			String item;
			for (Iterator i = list.iterator(); i.hasNext();) {
				item = (String) i.next();
				OpLog.log(logname, item);
			}
			list.clear();
			list.trimToSize();
		}
	}

	/**
	 * A deleteType of 1 deletes from the image thumbnail table and 2 from the image media table;
	 * any other value only logs the count.
	 */
	void deleteMediaRecords(List idList, int deleteType) {
		if (idList != null) {
			if (1 == deleteType) {
				OpLog.log("Thumb_std", "Deleted Thumbnail Total Count : " + idList.size());
			} else {
				OpLog.log("Thumb_std", "Deleted Image Total Count : " + idList.size());
			}

			// remove media file information, 50 record one operation
			if (idList != null && !idList.isEmpty()) {
				int count = 0;
				// Builds "(id1,id2,...)", and the length check against 1 adds a comma only after
				// the first id. With 120 ids, the loop sends two deletes of 50 and the tail block
				// sends the last 20.
				StringBuffer str_id = new StringBuffer("(");
				for (Iterator it = idList.iterator(); it.hasNext();) {
					String id = (String) it.next();
					if (str_id.length() != 1) {
						str_id.append(',');
					}
					str_id.append(id);
					if (++count >= 50) {
						str_id.append(')');
						if (1 == deleteType) {
							contentResolver
									.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
											"_id IN " + str_id.toString(), null);
						} else if (2 == deleteType) {
							contentResolver.delete(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"_id IN " + str_id.toString(), null);
						}
						// A fresh buffer and counter start the next batch.
						str_id = new StringBuffer("(");
						count = 0;
					}
				}

				// Sends the remainder that did not fill a batch. With exactly 50 or 100 ids, count
				// is 0 here and nothing more is sent.
				if (count != 0) {
					str_id.append(')');
					if (1 == deleteType) {
						contentResolver.delete(
								MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
								"_id IN " + str_id.toString(), null);
					} else if (2 == deleteType) {
						contentResolver
								.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"_id IN " + str_id.toString(), null);
					}
				}
			}
		}
	}

	void deleteMediaByPath(ArrayList pathList, String whereClause, int deleteType) {
        // Returns before any query when the list or the clause is empty. Otherwise the paths are
        // bound as selection arguments; type 1 targets image media, type 2 targets video media,
        // and any failure is ignored.
        if (pathList.size() == 0 || TextUtils.isEmpty(whereClause)) {
		    return;
		}
	    
		String[] pathArray = new String[pathList.size()];
		pathList.toArray(pathArray);
        try {
    		if (deleteType == 1) {
    			contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, whereClause, pathArray);
    		} else if (deleteType == 2) {
                contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, whereClause, pathArray);
    		}
        } catch (Exception e) {
        }
	}
	
	/**
	 * Must run before the configure and clean methods that hand out context, packageManager or
	 * whitelist, since those fields are null until it does.
	 */
	final void initContext() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// Only ever cleared here; nothing in this class sets it back to true.
			externalStorageMounted = false;
		}

		context = MoSecurityApplication.getInstance().getApplicationContext();
		contentResolver = context.getApplicationContext().getContentResolver();
		hasCloudCache = RootManager.getInstance().isAvailable();
		packageManager = context.getPackageManager();
		whitelist = InstalledPackageList.getInstance().getList();
	}
	
	public void setReport(JunkReport report) {
		// Only accepted while IDLE. The report lands in whichever of the three slots matches its
		// runtime type, and a second report of the same type replaces the first; any other type is
		// ignored.
		if (getStatus() != EM_ENGINE_STATUS.IDLE) {
			Log.e("JunkEng", "start at illegal status: " + engineStatus);
			return;
		}
		
		if (report instanceof com.alterel.junkcleandata.StdJunkReport) {
			stdReport = (com.alterel.junkcleandata.StdJunkReport) report;
		} else if (report instanceof com.alterel.junkcleandata.JunkCleanTracker) {
			advReport = (com.alterel.junkcleandata.JunkCleanTracker) report;
		} else if (report instanceof com.alterel.junkcleandata.JunkProgressReporter) {
			mediaReport = (com.alterel.junkcleandata.JunkProgressReporter) report;
		}
	}
	
    /**
     * Releases the wait that pauseEngine placed on the scan queue and resumes scan timing; the
     * clean queue is not touched.
     */
    public void resumeEngine() {
        if(taskQueue != null) {
            taskQueue.cancelWait();
        }
        if(scanTimeReporter != null) {
            scanTimeReporter.resumeTiming();
        }
    }
	
	/**
	 * Pauses scan timing and asks the scan queue to wait; only the scan queue is affected.
	 */
	public void pauseEngine() {
	    if(scanTimeReporter != null) {
	        scanTimeReporter.pauseTiming();
	    }
		if(taskQueue != null)
		    taskQueue.waitFor(0);
	}
	

	/**
	 * Stops the scanner and scan timing, then calls resume on both queues. Message 4 is posted
	 * only when there is no clean queue, a scan queue exists, and its scanner has not already
	 * stopped.
	 */
	public void stopEngine() {
		if(scanner != null)
			scanner.stopScan();
		if (scanTimeReporter != null) {
			scanTimeReporter.setStopped(true);
		}

		// startClean calls this method and resets the flag to false right afterwards.
		scanPaused = true;
		if (taskQueue != null) {
			taskQueue.resume();
		}
		if (cleanQueue != null) {
			cleanQueue.resume();
		}
		else if(taskQueue != null && !scanner.isScanStopped()) {
			handler.sendEmptyMessage(4);
		}
	}

	
	public void setRequest(IJunkRequest request) {
		// Unlike the setters that only log, this one throws when the engine is not IDLE; a null
		// request is ignored before the status check.
		if (null == request) return;
		
		if (getStatus() != EM_ENGINE_STATUS.IDLE) {
			throw new CMFailedException("start at illegal status: " + engineStatus);
		}
		
		scanner.setRequest(request);
	}
	
	public EM_ENGINE_STATUS getStatus() {
		return this.engineStatus;
	}
	
	public void setCallback(ProgressListener callback) {
		if (getStatus() != EM_ENGINE_STATUS.IDLE) {
			Log.e("JunkEng", "setCallback at illegal status: " + engineStatus);
			return;
		}
		
		this.callback = callback;
	}
	
	public void postJunkInfo(JunkInfoBase info) {
		// Posts the item as message 16, so it is handled on the engine thread rather than the
		// caller's thread.
		handler.sendMessage(handler.obtainMessage(16, info));
	}
	
	/**
	 * Only accepted while IDLE. The same reader goes to the scanner and is later read by
	 * getScanTimeout and getRetryCount.
	 */
	public void configureScanTask(IntValueReader reader) {
		if (getStatus() != EM_ENGINE_STATUS.IDLE) {
			Log.e("JunkEng", "setEngineConfig at illegal status: " + engineStatus);
			return;
		}
		
		this.engineConfig = reader;
		this.scanner.setEngineConfig(engineConfig);
	}
	
	public static void resetScanner() {
		CacheScanController.clearCache();
	}
	

    /**
     * The status becomes SCANNING before the task is posted, so a second call made before the scan
     * ends throws; JunkScanTask then runs on the worker thread.
     */
    public void startScan() {
		if (IJunkEngine.EM_ENGINE_STATUS.IDLE != engineStatus) {
			throw new CMFailedException("start at illegal status: " + engineStatus);
		}
	    engineStatus = IJunkEngine.EM_ENGINE_STATUS.SCANNING;
        handler.post(new JunkScanTask(this));
    }


	/**
	 * Routes events from the scan queue to an EventForwarder bound to this engine.
	 */
	void setTaskQueueListener(TaskBus queue) {
		queue.setListener(new EventForwarder(this));
	}
	
	/**
	 * Every process scan gets the same fixed config. Results come back through
	 * ProcessScanCallback, and progress goes to mediaReport, which stays null if setReport never
	 * supplied one.
	 */
	void configureProcessScan(ProcessScanFacade scanner) {
		if(scanner == null)
			return;
		
		ScanConfig config = new ScanConfig();
		config.source = 2;
		config.enableRootKill = true;
		config.scanServices = false;
		config.cacheEnabled = true;
		config.currentLevel = ScanConfig.MODE_FULL_EIGHT;

        scanner.setConfig(config);
		scanner.setContext(context) ;
		scanner.setProgressReporter(mediaReport) ;
		scanner.setCallback(new ProcessScanCallback(JunkEngineImpl.this));
	}
	
	void configureSysCacheScan(SysCacheScanTask task) {
		if(task == null) {
			return;
		}
		task.setMediaReport(mediaReport);
		if(advancedMode)
            task.enableAdvanced();
		task.setPackageManager(packageManager);
		task.setPackages(whitelist);
		// Clears bits 4 and 8 (0xc) from whatever mask the task already holds and leaves every
		// other bit as it was.
		task.setScanMask(task.getScanMask() & ~0xc);
		task.setCallback(new SysCacheScanCallback(JunkEngineImpl.this));
	}
	
	void configureAppDataScan(SysFixedCacheScanTask task) {
		if(task == null)
			return;
		
		task.setMediaReport(mediaReport);
		task.setCallback(new FixedCacheScanCallback(JunkEngineImpl.this));
	}
	
	void configureRootCacheScan(RootCacheScanTask task) {
		if(task == null)
			return;
		task.setCallback(new RootCacheScanCallback(JunkEngineImpl.this));
		task.setSource(new ResultQueueConsumer(JunkEngineImpl.this));
	}
	
	ScanCallback createScanTaskListener(BigFileScanTask task) {
		
        // Clears bit 0x4000 (16384), the same bit that getCleanFlags removes for BIGFILE. The
        // ResultForwarder installed as the item callback is also the return value.
        task.setScanMask(task.getScanMask() & ~0x4000);

        if(advancedMode)
            task.enableAdvanced();
        task.setCallback(new ScanEventHandler(JunkEngineImpl.this));
        ResultForwarder listener = new ResultForwarder(JunkEngineImpl.this, task);
        task.setItemCallback(listener);
		return listener;
	}

	
	final void runCleanTask(SdCacheScanTask task, boolean isSD, boolean lastStage, ScanCallback callback, boolean firstTime) {
		if(task == null)
			return;
		
		// With isSD and lastStage both true, the mask is left as it is. With only isSD, the mask
		// becomes -97 (every bit except 32 and 64) and the task gets the media report. With only
		// lastStage, the mask becomes -273 (every bit except 16 and 256). With neither, the method
		// returns before configuring anything.
		if(!isSD || !lastStage) {
			if(isSD) {
				task.setScanMask(-97);
				task.setMediaReport(mediaReport);
			}
			else if(lastStage) {
				task.setScanMask(-273);
			}
			else
				return;
		}
		if (advancedMode) {
            task.enableAdvanced();
        }
        
		task.setPackageManager(packageManager);
		task.setPackageList(whitelist);
		task.setItemCallback(new ScanEventHandler(JunkEngineImpl.this));
		task.setCallback(new FilteredEventHandler(JunkEngineImpl.this, callback, firstTime));
		task.setTransformListener(new ScanEventSink(JunkEngineImpl.this));
	}
	
	void configureCleanTask(ObsoleteThumbnailScanTask task) {
		if(task == null)
			return;
		// -65 sets every bit except 64 and replaces the task's previous mask.
		task.setScanMask(-65);
		task.setMediaReport(mediaReport);
		if(advancedMode)
            task.enableAdvanced();
        task.setCallback(new UselessThumbnailListener(JunkEngineImpl.this));
	}
	
	void configureApkScan(ApkScanner scanTask, boolean onlySD) {
		if(scanTask == null)
			return;
		
		scanTask.setMediaReport(mediaReport);
		
		if(advancedMode)
            scanTask.enableAdvanced();
		scanTask.setApkScanOption(AppSettings.getInstance(MoSecurityApplication.getInstance()).getApkScanOption());
		// The mask is 3 or 0, combined with 4, 8 and 0x20, which gives 47 with onlySD and 44
		// without.
		int apkScannerType=0;
		if (onlySD) {
		    apkScannerType=3;  
		}
		else {
		    apkScannerType=0;  
		}
		apkScannerType=apkScannerType | 4 | 8 | 0x20;
		scanTask.setScanMask(apkScannerType);
		
		// Clears any callback left in the shared CleanerCallbackHolder before this scan.
		CleanerCallbackHolder.getInstance().setCallback(null);
		scanTask.setScanLevel(4);
		
		scanTask.setScanInstalled(true);
		scanTask.setScanBackup(true) ;
		scanTask.setScanDownload(true);
		scanTask.setScanDamaged(true);
		scanTask.setMaxAge(259200000L);//3 天
		scanTask.setScanRepeated(true);
		scanTask.setCallback(new ApkFileListener(JunkEngineImpl.this)) ;
	}
	
	/**
	 * Maps a junk type to the bits to add. Unlisted types give 0, the two APPLEFTOVER types keep
	 * the starting value 1024, and the 32776 for TEMPFOLDER is 32768 plus the bit 8 used for
	 * TEMPFOLDER_ADV.
	 */
	private int getScanFlags(IJunkRequest.EM_JUNK_DATA_TYPE type) {
        int value=1024;
		switch(type) {
		case ADVERTISEMENT:
			value = 16;
			break;
        case TEMPFOLDER:
            value = 32776;
            break;
        case APPLEFTOVER:
        case APPLEFTOVER_ADV:
            break;
        case TEMPFOLDER_ADV:
            value = 8;
            break;
		case BIGFILE:
            value = 4;
			break;
		default:
		    value = 0;
		    break;
		}
		return value;
	}
	
	/**
	 * Bits to remove after getScanFlags has added its own; only BIGFILE has one, 16384.
	 */
	private int getCleanFlags(IJunkRequest.EM_JUNK_DATA_TYPE type) {
        int value=0;
        switch(type) {
        case BIGFILE:
            value = 16384;
            break;
        default:
            break;
        }
        return value;
    }
	
	void applyTypeFlags(RubbishFileScanTask task, IJunkRequest.EM_JUNK_DATA_TYPE type) {
		// Adds bits first and then clears, so the removed bit wins when both steps name it. For
		// BIGFILE on a mask of 1257, this gives 1257 | 4 = 1261, and since bit 16384 was not set,
		// 1261 stays.
		int flags = task.getScanMask() | getScanFlags(type);
		int minusFlags = getCleanFlags(type);
		if(minusFlags != 0)
			flags &= ~(minusFlags);
		task.setScanMask(flags);
	}

	void configureRubbishScan(RubbishFileScanTask task, ScanCallback router, boolean onlySD) {
	    if(task == null)
	        return;
	    
	    // Replaces the mask outright with 1257, so applyTypeFlags must run after this method or
	    // its bits are lost. The router and onlySD go into a CategoryEventRouter.
	    task.setScanMask(1257);
		task.setMediaReport(mediaReport);
		if(advancedMode)
            task.enableAdvanced();
		task.setCallback(new CategoryEventRouter(JunkEngineImpl.this, router, onlySD));
	}

	/**
	 * The task must not be null, because this method has no guard.
	 */
	void configurePhotoScan(PhotoScanTask task) {
		if(advancedMode)
            task.enableAdvanced();
        task.setCallback(new MyPhotoListener(JunkEngineImpl.this));
	}
	
	void configureMediaScan(CalcFolderScanTask task) {
		// Does nothing when initContext found storage unmounted. The Download and Bluetooth
		// folders under the storage root serve as the path filter and, through the same array, as
		// input to the callback.
		if(!externalStorageMounted)
			return;

		String[] filterDirs = new String[] {
				UpdateFiles.ensureTrailingSeparator(Environment.getExternalStorageDirectory().toString()) + "Download",
				UpdateFiles.ensureTrailingSeparator(Environment.getExternalStorageDirectory().toString()) + "Bluetooth",
		};
		                
		if (advancedMode) {
            task.enableAdvanced();
        }
		task.setPathFilter(new StringArrayCursor(this, filterDirs));
		task.setCallback(new CalcFolderScanCallback(this, filterDirs));
	}
	
	void configureAudioScan(AudioScanner task) {
		if(advancedMode)
            task.enableAdvanced();
        task.setCallback(new TickCallback(JunkEngineImpl.this));
	}
	
	/**
	 * Posts message 28 at most once per engine, because statusPosted is never cleared in this
	 * class.
	 */
	final void requestStop() {
		if(!statusPosted) {
			handler.sendMessage(handler.obtainMessage(28, 0, 0));
			statusPosted = true;
		}
	}
	
	void addApkModel(APKModel model){
		try {
			// Fetches the storage root once, with a trailing separator; a root that is null or
			// empty makes the next call try again.
			if(storageRoot==null || storageRoot.equals("")){
				storageRoot = UpdateFiles.ensureTrailingSeparator(Environment.getExternalStorageDirectory().toString());
				storageRootLength = storageRoot.length();
			}
		
			// The substring keeps the separator before the first folder. With root /sdcard/
			// (length 8), /sdcard/Download/a.apk becomes /Download/a.apk and then /Download. A
			// file directly under the root gives /a.apk, whose last slash is at index 0, so no
			// folder is added.
			if(model.getPath() != null && model.getPath().length()>storageRootLength && storageRootLength != 0){
				String dirPath = model.getPath().substring(storageRootLength-1);
				int flag = dirPath.lastIndexOf('/');
				if(flag > 0){
					dirPath = dirPath.substring(0,flag);
					scanner.getApkDirs().add(dirPath);
				}
			}
		} catch (Exception e) {
			// Any failure is only printed, and the model is still added below.
			e.printStackTrace();
		}
		scanner.addApkModel(model);
	}
	
	public boolean setCleanRequest(JunkScanResult source) {
		// Returns false instead of throwing when the engine is busy, which leaves the previous
		// request in place.
		if (getStatus() != EM_ENGINE_STATUS.IDLE) return false;
		
		cleanRequest = source;
        return true;
	}
	
	public void setRubbishOnly(boolean rubbishOnly) {
		this.rubbishOnly = rubbishOnly;
	}
	
	private boolean isRubbishOnly() {
		return rubbishOnly;
	}
	
	public void startClean() {
		// Refuses only SCANNING and CLEANING, so a clean may start from IDLE or from any other
		// status.
		if (IJunkEngine.EM_ENGINE_STATUS.SCANNING == engineStatus
				|| IJunkEngine.EM_ENGINE_STATUS.CLEANING == engineStatus) {
			throw new CMFailedException("start at illegal status: " + engineStatus);
		}
		
		String logname = "Clean_std";
		if (isRubbishOnly()) {
			logname = "Clean_adv";
		}
		OpLog.log(logname, "JunkScan Start Clean");
		
        // A missing request is logged and then raised as a NullPointerException before any state
        // changes.
        if (cleanRequest == null) {
        	OpLog.log(logname, "no clean request");
        	throw new java.lang.NullPointerException();
        }
        
	    Map scanResult = cleanRequest.getResultMap();
	    // A null or empty map is only logged; every queue method then returns early, and an empty
	    // clean queue is started.
	    if (scanResult == null || scanResult.isEmpty()) {
	    	DebugLog.log(logname, "clean itemlist is empty");
	    }
		
		loadRunningProcesses();

		engineStatus = EM_ENGINE_STATUS.CLEANING;

		// Message 39 reaches the worker handler after the status has become CLEANING.
		handler.sendMessage(handler.obtainMessage(39, 0, 0, null));
		
		cleanedPaths.clear();
		cleanFinished = false;
		cleanedBytes = 0;
		cleanedCount = 0;
		initExcludeLists();
		
		// Stops any running scan and resumes the old queues before the fields are replaced.
		// Dropping taskQueue afterwards means later pause and resume calls no longer reach the
		// scan queue.
		stopEngine();
		
		scanPaused = false;
		taskQueue = null;
		cleanQueue = new TaskBus();
		queueProcessTasks(scanResult);
		queueRubbishTasks(scanResult);
		queueApkTasks(scanResult);
		
		// Collects the on-card paths of every system cache entry into a sorted set, so
		// queueSdCacheTasks can set aside sd cache items that lie on or under one of them. Each
		// SYSCACHE item is cast to AppJunkInfo, so the list must hold only that type.
		TreeSet totalSdPath = new TreeSet();
		HashMap sdPathHash = new HashMap();
		List sysCache = scanResult == null ? null : (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE);
		if(sysCache != null) {
			for(Iterator i = sysCache.iterator(); i.hasNext(); ) {
				JunkInfoBase task = (JunkInfoBase) i.next();
				if(task != null) {
					AppJunkInfo job = (AppJunkInfo) task;
					if(job != null) {
						CacheEntry entry = job.getSysCacheOnCardInfo();
						if(entry != null && entry.items != null) {
							totalSdPath.addAll(entry.items);
						}
					}
				}
			}
		}
		// Must run before queueSysCacheTasks, which receives sdPathHash as it is filled here.
		queueSdCacheTasks(scanResult, totalSdPath, sdPathHash);
		
		queueRootCacheTasks(scanResult);

		queueFixedCacheTasks(scanResult);
				
		queueMediaTasks(scanResult);
		
		// The listener is attached before the system cache task is queued, while every other task
		// is already in the queue.
		setCleanQueueListener(cleanQueue);
		
		queueSysCacheTasks(scanResult, sdPathHash);
		
        // Rubbish-only cleans are timed as JUNKSTD and all other cleans as JUNKADV.
        cleanTimeReporter = new CleanTimeReporter(isRubbishOnly() ? 
        		ScanTimeReporter.EnumScanPoint.JUNKSTD : ScanTimeReporter.EnumScanPoint.JUNKADV);
        cleanTimeReporter.start();

		if (stdReport != null) {
			stdReport.startTask(JunkCleanTimeReporter.EnumCleanTask.SCAN_STD.toString());
		}
        
		if (advReport != null) {
			advReport.startTask(JunkCleanTimeReporter.EnumCleanTask.SCAN_ADV.toString());
		}

		if (mediaReport != null) {
			mediaReport.startTask(JunkCleanTimeReporter.EnumCleanTask.SCAN_STD.toString());
		}
		
		// Tasks start running only after every task, listener and report has been set up.
		cleanQueue.start();
		FuncRecomIpc.setScanState(isRubbishOnly() ? 0 : 1);
	}

	private void initExcludeLists() {
		// Appends the .nomedia marker and the DCIM folder with a trailing separator to both lists;
		// nothing in this class empties them first.
		mediaExcludeDirs.add(File.separator + ".nomedia");
		mediaExcludeDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator);
		
		mediaFilterDirs.add(File.separator + ".nomedia");
		mediaFilterDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator);
	}
	
	private void initDcimExcludeLists() {
	    dcimExcludeDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator);
	    dcimFilterDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator);
	}

    private void loadRunningProcesses() {
        ActivityManager amTmp = (ActivityManager) MoSecurityApplication
                .getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = amTmp
                .getRunningAppProcesses();
        // getRunningAppProcesses may return null, in which case nothing is added; new names are
        // appended to those already held.
        if (procList != null) {
	        for (Iterator i = procList.iterator(); i.hasNext();) {
	            ActivityManager.RunningAppProcessInfo amprocinfo = (ActivityManager.RunningAppProcessInfo) i.next();
	            runningProcessNames.add(amprocinfo.processName);
	        }
        }
    }

	
	private void queueProcessTasks(Map scanResult) {
        if(scanResult == null || scanResult.isEmpty())
            return;
        
        // Builds a single process clean task from the PROCESS list; an absent or empty list adds
        // no task.
        List taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.PROCESS);
        if (taskList != null) {
        	Queue<JunkInfoBase> procQueue = new java.util.LinkedList<JunkInfoBase>();
            procQueue.addAll(taskList);
            
            if(!procQueue.isEmpty()){
            	ProcessCleanTask processScanTask = new ProcessCleanTask(JunkCleanTimeReporter.EnumCleanTask.PROC_STD.toString());
            		attachProcessTask(processScanTask, procQueue);
            		cleanQueue.enqueue(processScanTask);
            }
        }
	}
	
	private void attachProcessTask(ProcessCleanTask task, Queue queue) {
        assert (task != null) && (queue != null) && (!queue.isEmpty());
        
        // ProcessTaskListener consumes the queue and serves the task as both its model source and
        // its callback.
        ProcessTaskListener listener = new ProcessTaskListener(this, queue);
        task.setContext(context);
        task.setModelSource(listener);
        task.setCallback(listener);
        if (stdReport != null) {
        	task.setReport(stdReport);
        }

        if (advReport != null) {
        	task.setBackupReport(advReport);
        }
        
        if (mediaReport != null) {
        	task.setBackupReport(mediaReport);
        }
	}

	private void queueSysCacheTasks(Map scanResult, HashMap sdTaskHash) {
        if(scanResult == null || scanResult.isEmpty())
            return;

	    List taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE);
        if (taskList != null) {
            Queue<JunkInfoBase> sysQueue = new java.util.LinkedList<JunkInfoBase>();
            sysQueue.addAll(taskList);
            
            if(!sysQueue.isEmpty()) {
                // The stage is named SYSCACHE_ADVSTD for rubbish-only cleans and SYSCACHE_STD
                // otherwise.
                CacheManager scanTask = new CacheManager(
                		isRubbishOnly() ? JunkCleanTimeReporter.EnumCleanTask.SYSCACHE_ADVSTD.toString() :
                			JunkCleanTimeReporter.EnumCleanTask.SYSCACHE_STD.toString());
                scanTask.setExcludePaths(mediaFilterDirs, mediaExcludeDirs);
                attachSysCacheTask(scanTask, sysQueue, sdTaskHash);
                cleanQueue.enqueue(scanTask);
           }
        }
	}
	
	private void attachSysCacheTask(CacheManager task, Queue queue, HashMap sdTaskHash) {
        assert (task != null) && (queue != null) && (!queue.isEmpty());
        
        if (hasCloudCache) {
        	task.setScanMask(task.getScanMask() & ~1);
        } else {
        	task.setPackageManager(packageManager);
        }
        if (stdReport != null) {
        	task.setStdReport(stdReport);
        }

        if (advReport != null) {
        	task.setAdvReport(advReport);
        }
        
        if (mediaReport != null) {
        	task.setMediaReport(mediaReport);
        }
        
        if (scanner != null) {
        	// The item callback is set only when the scanner exists. The task callback receives
        	// sdPathHash, which holds the sd cache items grouped by package name in
        	// queueSdCacheTasks.
        	task.setItemCallback(new CleanInfoSupplier(this, queue));
        }

        task.setCallback(new MapDispatchCallback(this, sdTaskHash));
	}
	
	/**
	 * Merges the advert list, the temp folder list, the BIGFILE file items, the app leftover list
	 * and the thumbnail list into one queue for a single PathCleanTask. The stage starts as
	 * RUBBISH_STD and switches to RUBBISH_ADV when either ADV list is non-empty.
	 */
	private void queueRubbishTasks(Map scanResult) {
		if (scanResult == null || scanResult.isEmpty()) {
			return;
		}

		String stage = JunkCleanTimeReporter.EnumCleanTask.RUBBISH_STD.toString();
		
		Queue leftoverQueue = new java.util.LinkedList();
		List taskList = null;
		taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT);
		if (taskList != null && !taskList.isEmpty()) {
			leftoverQueue.addAll(taskList);
		}

		taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER);
		if (taskList != null && !taskList.isEmpty()) {
			leftoverQueue.addAll(taskList);
		}

		taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
		// Only JunkFileInfo big files go here; AppJunkInfo big files are queued by
		// queueSdCacheTasks.
		if (taskList != null && !taskList.isEmpty()) {
			for (Iterator it = taskList.iterator(); it.hasNext();) {
				JunkInfoBase task = (JunkInfoBase) it.next();
				if (task instanceof JunkFileInfo) {
					leftoverQueue.add(task);
				}
			}
		}

		taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER);
		if (taskList != null && !taskList.isEmpty()) {
			leftoverQueue.addAll(taskList);
		}
		
		taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
		if (taskList != null && !taskList.isEmpty()) {
		    leftoverQueue.addAll(taskList);
		}
		
		taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
		if (taskList != null && !taskList.isEmpty()) {
			stage = JunkCleanTimeReporter.EnumCleanTask.RUBBISH_ADV.toString();
			leftoverQueue.addAll(taskList);
		}

		taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
		if (taskList != null && !taskList.isEmpty()) {
			stage = JunkCleanTimeReporter.EnumCleanTask.RUBBISH_ADV.toString();
			leftoverQueue.addAll(taskList);
		}

		if (!leftoverQueue.isEmpty()) {
			PathCleanTask rubbishTask = new PathCleanTask(stage, pathSizeMap, true);

			initDcimExcludeLists();
			rubbishTask.setLists(dcimFilterDirs, dcimExcludeDirs);
			attachRubbishTask(rubbishTask, leftoverQueue);
			cleanQueue.enqueue(rubbishTask);
		}
	}
	
	private void attachRubbishTask(PathCleanTask task, Queue queue) {
		assert task != null && queue != null && !queue.isEmpty();

		// The listener is fed from appleftoverQueue, which CacheScanController.fillRubbishQueue
		// builds from the merged queue. The listener is set twice because it is both the path
		// source and the callback.
		Queue appleftoverQueue = new java.util.LinkedList();
		CacheScanController.fillRubbishQueue(appleftoverQueue, queue);

		RubbishTaskListener listener = new RubbishTaskListener(this, appleftoverQueue, task);
		task.setCallback((JunkPathSource) listener);
		task.setCallback((ScanCallback) listener);
		if (stdReport != null) {
			task.setScanReport(stdReport);
		}

		if (advReport != null) {
			advReport.startTask(JunkCleanTimeReporter.EnumCleanTask.SCAN_ADV.toString());
		}

		if (mediaReport != null) {
			task.setCleanReport(mediaReport);
		}
	}
	
	private void queueApkTasks(Map scanResult) {
	    if(scanResult == null || scanResult.isEmpty())
	        return;

		Queue apkQueue = null;
		List taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.APKFILE);
		if (taskList != null) {
			apkQueue = new java.util.LinkedList();
			apkQueue.addAll(taskList);
		}
		
		if(apkQueue != null && !apkQueue.isEmpty()) {
			// The stage is named APK_ADVSTD for rubbish-only cleans and APK_STD otherwise; the
			// task shares the media filter and exclude lists.
			PathCleanTask apkTask = new PathCleanTask(isRubbishOnly() ? 
					JunkCleanTimeReporter.EnumCleanTask.APK_ADVSTD.toString() :
						JunkCleanTimeReporter.EnumCleanTask.APK_STD.toString(), pathSizeMap, true);
			apkTask.setLists(mediaFilterDirs, mediaExcludeDirs);
			attachApkTask(apkTask, apkQueue);
			cleanQueue.enqueue(apkTask);
		}
	}

	private void attachApkTask(PathCleanTask task, Queue queue) {
		assert task != null && queue != null && !queue.isEmpty();
		
		ApkTaskListener listener = new ApkTaskListener(this, queue);
		task.setCallback((JunkPathSource) listener);
		task.setCallback((ScanCallback) listener);
		if (stdReport != null) {
			task.setScanReport(stdReport);
		}
		
		if (advReport != null) {
			task.setCleanReport(advReport);
		}
		
		if (mediaReport != null) {
			task.setCleanReport(mediaReport);
		}
	}
	
	private void queueMediaTasks(Map scanResult) {
        if(scanResult == null || scanResult.isEmpty())
            return;

		Queue mediaQueue = null;
		List taskList = null;
		// When both MYPHOTO and MYAUDIO are present, the audio list is appended to the photo
		// list, so both of them are cleaned.
		if (scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.MYPHOTO) != null) {
			taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.MYPHOTO);
		}

		if (scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.MYAUDIO) != null) {
			List audioList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.MYAUDIO);
			if (taskList == null) {
				taskList = audioList;
			} else {
				// Copies the photo list before appending, so the request's own list is left
				// unchanged.
				taskList = new ArrayList(taskList);
				taskList.addAll(audioList);
			}
		}
		
		if (taskList != null) {
			mediaQueue = new java.util.LinkedList();
			mediaQueue.addAll(taskList);
		}
		
		if(mediaQueue != null && !mediaQueue.isEmpty()) {
			PathCleanTask mediaTask = new PathCleanTask(
					JunkCleanTimeReporter.EnumCleanTask.MEDIA_ADV.toString(),
					pathSizeMap, true);
			attachMediaTask(mediaTask, mediaQueue);
			cleanQueue.enqueue(mediaTask);
		}
	}

	private void attachMediaTask(PathCleanTask task, Queue queue) {
		assert (task != null && queue != null && !queue.isEmpty());
		
		// Serves the merged photo and audio queue as both the path source and the callback of the
		// media task.
		MediaTaskListener listener = new MediaTaskListener(this, queue);
		task.setCallback((JunkPathSource) listener);
		task.setCallback((ScanCallback) listener);
		if (stdReport != null) {
			task.setScanReport(stdReport);
		}
		
		if (advReport != null) {
			task.setCleanReport(advReport);
		}
	}

	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private Boolean isUnderSdPath(TreeSet totalSdPath, String path) {
		// lower returns the greatest entry that sorts strictly before path, and path is under that
		// entry when it begins with the entry plus a separator. For the set {/sdcard/a} and the
		// path /sdcard/a/cache, lower is /sdcard/a and the result is true. Only this nearest lower
		// entry is compared, and equal paths are handled by the caller's contains check.
		String lowValue = (String) totalSdPath.lower(path);
		if (lowValue != null
				&& path.startsWith(UpdateFiles.ensureTrailingSeparator(lowValue))) {
			return true;
		}
		
		return false;
	}
	
	private void queueSdCacheTasks(Map scanResult, TreeSet totalSdPath, HashMap sdPathHash) {
        if(scanResult == null || scanResult.isEmpty())
            return;

	    List taskList = null;
		// Runs when any of SDCACHE, SDCACHE_ADV or BIGFILE is present. The stage switches to
		// SDCACHE_ADV whenever the SDCACHE_ADV or BIGFILE list is non-empty, even if BIGFILE holds
		// no AppJunkInfo.
		if (scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE) != null
				|| scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV) != null
				|| scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE) != null) {
			Queue sdQueue = null;
			String stage = JunkCleanTimeReporter.EnumCleanTask.SDCACHE_STD.toString();
			taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
			if (taskList != null && !taskList.isEmpty()) {
				if (sdQueue == null) {
					sdQueue = new java.util.LinkedList();
				}
				sdQueue.addAll(taskList);
				stage = JunkCleanTimeReporter.EnumCleanTask.SDCACHE_ADV.toString();
			}
			taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
			if (taskList != null && !taskList.isEmpty()) {
				if (sdQueue == null) {
					sdQueue = new java.util.LinkedList();
				}
				for (Iterator it = taskList.iterator(); it.hasNext();) {
					JunkInfoBase task = (JunkInfoBase) it.next();
					if (task instanceof AppJunkInfo) {
						// Retags the item as BIGFILE before it joins the sd cache queue.
						task.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
						sdQueue.add(task);
					}
				}
				stage = JunkCleanTimeReporter.EnumCleanTask.SDCACHE_ADV.toString();
			}
			taskList = (List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE);
			if (taskList != null && !taskList.isEmpty()) {
				// When there are no system cache on-card paths, every SDCACHE item is queued.
				// Otherwise, items that are null, have no path or are not AppJunkInfo are dropped.
				if (totalSdPath != null && !totalSdPath.isEmpty()) {
					for (Iterator it = taskList.iterator(); it.hasNext();) {
						JunkInfoBase task = (JunkInfoBase) it.next();
						if (task == null)
							continue;
						if (!(task instanceof AppJunkInfo))
							continue;
						String pathValue = null;
						AppJunkInfo job = (AppJunkInfo) task;
						if (job != null) {
							pathValue = job.getFilePath();
							if(pathValue != null) {
								// An item equal to or under a system cache on-card path is not
								// queued here. Instead it is grouped by package name in sdPathHash
								// for the system cache task.
								boolean shouldAdd = true;
								if(totalSdPath.contains(pathValue)) {
								    shouldAdd = false;
								}
	                            else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
	                                // TreeSet.lower() needs API 9, so walk the set on older systems
	                                for (Iterator hashIterator = totalSdPath.iterator(); hashIterator
	                                        .hasNext();) {
	                                    String item = (String) hashIterator.next();
	                                    if (item == null) {
	                                        continue;
	                                    }
                                        if (pathValue.startsWith(UpdateFiles.ensureTrailingSeparator(item))) {
                                            shouldAdd = false;
                                            break;
                                        }
                                    }
								} else {
									if(isUnderSdPath(totalSdPath, pathValue)) {
										shouldAdd = false;
									}
								}
								
								if(shouldAdd) {
									if (sdQueue == null) {
										sdQueue = new java.util.LinkedList();
									}
									sdQueue.add(task);
								} else if (sdPathHash != null) {
	                                List items = (List) sdPathHash.get(job.getPackageName());
									if(items == null) {
										items = new ArrayList();
										items.add(task);
										sdPathHash.put(job.getPackageName(), items);
									}
									else {
										items.add(task);
									}
								}
							}
						}
					}
				} else {
					if (sdQueue == null) {
						sdQueue = new java.util.LinkedList();
					}
					sdQueue.addAll(taskList);
				}
			}

			if (sdQueue != null && !sdQueue.isEmpty()) {
			    // This is the only clean task that takes the aggressive flag.
			    PathCleanTask sdTask = new PathCleanTask(
			            stage, 
			            pathSizeMap, 
			            true, 
			            aggressive);
			    sdTask.setLists(mediaFilterDirs, mediaExcludeDirs);
				attachSdCacheTask(sdTask, sdQueue);
				cleanQueue.enqueue(sdTask);
			}
		}
	}

	private void queueRootCacheTasks(Map scanResult) {
        if(scanResult == null || scanResult.isEmpty())
            return;

        if (scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.ROOTCACHE) != null) {
            Queue rootQueue = new java.util.LinkedList();
                // Only a non-null ROOTCACHE list is read; an empty one adds no task.
                rootQueue.addAll((List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.ROOTCACHE));

            if (!rootQueue.isEmpty()) {
                RootCacheTask rootTask = new RootCacheTask();
                attachRootCacheTask(rootTask, rootQueue);
                cleanQueue.enqueue(rootTask);
            }
        }
	}
	
	private void queueFixedCacheTasks(Map scanResult) {
        if(scanResult == null || scanResult.isEmpty())
            return;

        if (scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.SYSFIXEDCACHE) != null) {
            Queue fixedQueue = new java.util.LinkedList();
                fixedQueue.addAll((List) scanResult.get(IJunkRequest.EM_JUNK_DATA_TYPE.SYSFIXEDCACHE));

            if (!fixedQueue.isEmpty()) {
                // Uses the single-argument PathCleanTask constructor, so this task gets no
                // pathSizeMap.
                PathCleanTask fixedTask = new PathCleanTask(
                		JunkCleanTimeReporter.EnumCleanTask.SYSFIXEDCHE_STD.toString());
                attachFixedCacheTask(fixedTask, fixedQueue);
                cleanQueue.enqueue(fixedTask);
            }
        }
	}

	private void attachRootCacheTask(RootCacheTask task, Queue queue) {
		assert (task != null && queue != null && !queue.isEmpty());

		// fillRootCacheQueue builds a separate queue from the request items, and
		// RootCacheTaskListener serves that queue as both source and callback.
		Queue rootcacheQueue = new java.util.LinkedList();
		CacheScanController.fillRootCacheQueue(queue, rootcacheQueue);
		RootCacheTaskListener listener = new RootCacheTaskListener(this, rootcacheQueue);
		task.setSource(listener);
		task.setCallback(listener);
	}
	
	private void attachFixedCacheTask(PathCleanTask task, Queue queue) {
        assert (task != null) && (queue != null) && (!queue.isEmpty());
        Queue fixedcacheQueue = new java.util.LinkedList();
        CacheScanController.fillCacheQueue(queue, fixedcacheQueue);
        
        // The mask is read before its low two bits are cleared, so the listener keeps the original
        // value; a mask of 7, for example, reaches the listener as 7 while the task keeps 4.
        int taskType = task.getScanMask();

        JunkQueueIterator listener = new JunkQueueIterator(
                this, fixedcacheQueue, taskType);
        task.setScanMask(task.getScanMask() & ~3);
		task.setCallback((JunkPathSource) listener);
		task.setCallback((ScanCallback) listener);
		if (stdReport != null) {
			task.setScanReport(stdReport);
		}
	}

	private void attachSdCacheTask(PathCleanTask task, Queue queue) {
		assert (task != null) && (queue != null) && (!queue.isEmpty());
		Queue sdcacheQueue = new java.util.LinkedList();
		CacheScanController.fillCacheQueue(queue, sdcacheQueue);
		
		// Follows the same order as the fixed cache step: the listener receives the mask before
		// bits 1 and 2 are cleared on the task.
		int taskType = task.getScanMask();

		JunkQueueIterator listener = new JunkQueueIterator(JunkEngineImpl.this, sdcacheQueue, taskType);
		task.setScanMask(task.getScanMask() & ~3);
		task.setCallback((JunkPathSource) listener);
		task.setCallback((ScanCallback) listener);
		if (stdReport != null) {
			task.setScanReport(stdReport);
		}

		if (advReport != null) {
			task.setCleanReport(advReport);
		}
		if (mediaReport != null) {
			task.setCleanReport(mediaReport);
		}
	}
	
	void setCleanQueueListener(TaskBus queue) {
		// Clean queue events go to a ProgressCallback bound to this engine.
		queue.setListener(new ProgressCallback(JunkEngineImpl.this));
	}
	
	public void addKnownEntry(JunkFileInfo info) {
		// Only items with source type 0 are marked, and only while a cloud cache is held; the file
		// path is flagged first and then each item name.
		if (info == null || info.getSourceType() != 0) {
			return;
		}

		ResidualReportCache cache = this.cloudCache;
		if (cache == null) {
			return ;
		}

		cache.setEntryFlag(info.getFilePath(), true);

		List paths = info.getItemNames();
		if (paths == null || paths.isEmpty()) {
			return;
		}

		for (Iterator it = paths.iterator(); it.hasNext();) {
			String path = (String) it.next();
	        cache.setEntryFlag(path, true);
	    }
	}
	
	public void releaseCloudCache() {
		// Acts only while IDLE. The field is cleared before flushAll runs, so later addKnownEntry
		// calls find no cache and return.
		if (getStatus() != EM_ENGINE_STATUS.IDLE)
			return;

		ResidualReportCache cache = this.cloudCache;
		if (cache == null)
			return;

		this.cloudCache = null;
		cache.flushAll();
	}
	
	public boolean isScanPaused() {
		return this.scanPaused;
	}

	public boolean submitReport(JunkReport report) {
		if (null == report) return false;
		// Returns true as soon as the ReportRunnable has been queued on the executor; the report
		// itself is handled later.
		executor.enqueue(new ReportRunnable(JunkEngineImpl.this, report));
		return true;
	}
	
	final long getScanTimeout() {
		// Returns 300000 ms (five minutes) unless the config supplies key 1.
		return engineConfig == null ? 300000L : engineConfig.getLong(1, 300000L);
	}
	
	final int getRetryCount() {
		// Without a config, the count is 16 on multi-core devices and 2 otherwise. With a config,
		// multi-core devices read key 3 with a default of 16, while single-core devices stay at 2
		// whatever the config holds.
		return engineConfig == null ? 
				(SecurityAppHelper.isMultiCore ? 16 : 2)
				: (SecurityAppHelper.isMultiCore ? 
						engineConfig.getInt(3, 16)
						: 2);
	}
}
