/*
 * Runs the boost scans for memory, CPU, game and lagging, feeds their results to a ScanListener,
 * and owns the BoostCleaner that later acts on them. startScan clears the cleaner's pending list
 * and launches all four scans. During the first pass, scanRound counts finished scans, and
 * finishIfReady reports onAllScanDone when it reaches 4. Each scan keeps its result object in a
 * field that the cleaner reads through the get...State methods, which create empty objects on
 * demand. stop unregisters the autostart callback, stops the cleaner and drops all result objects.
 */
package com.alterel.ui.boost;

import android.content.Context;
import android.util.Log;

import com.alterel.autostarts.core.AutostartScanWrapper;
import com.alterel.autostarts.core.ScanResultListener;
import com.alterel.func.process.ProcessMemoryCache;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.func.process.ProcessModel;
import com.alterel.func.process.ProcessStatsManager;
import com.alterel.prefs.AppSettings;
import com.alterel.process.abnormaldetection.AbnormalDetectionLauncher;
import com.alterel.process.abnormaldetection.AutostartCache;
import com.alterel.process.scan.ProcessListCache;
import com.alterel.process.scan.ProcessScanFacade;
import com.alterel.process.scan.ScanConfig;
import com.alterel.ui.game.GameBoostManager;
import com.alterel.ui.process.AbnormalCpuHelper;
import com.alterel.ui.process.CpuAppLoader;
import com.alterel.ui.process.ScanOptions;
import com.alterel.util.OpLog;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.AnimationController;

import java.util.ArrayList;
import java.util.List;

public class BoostScanEngine {
	/**
	 * Records whether the root manager was connected when the last scan or lagging rescan started.
	 */
	static boolean isMemoryCleaning = false;
	boolean debugLog = false;
	boolean debugMode = false;
	private BoostCallback cleanCallback;
	private BoostUtils memoryCache = null;
	ScanListener listener = null;
	Context context = null;
	boolean hasScanData = false;
	long totalScanSize = 0;
	private ProcessScanFacade processScanner = null;
	private ScanConfig processScanConfig = null;
	boolean memoryUsingCache = false;
	// whether the memory data came from the cache
	boolean usingCache = false;
	int cpuResultType = 0;
	int cpuTemperature = 0;
	boolean laggingConfirmed = false;
	private ScanResultListener autostartCallback = null;
	private AutostartScanWrapper autostartScanner = AutostartScanWrapper
			.getInstance();
	private GameBoostManager gameScanner = GameBoostManager.getInstance();
	boolean firstScan = true;
	int scanRound = 0;
	private AutostartResult laggingState = null;
	MemoryResult memoryState = null;
	CpuResult cpuState = null;
	@SuppressWarnings("unused")
	private CountScanResult autostartState = null;
	GameResult gameState = null;
	private boolean isFromService = false;
	@SuppressWarnings("unused")
	private boolean forceRescan = false;
	private BoostOptions scanConfig = null;
	public enum SCAN_TYPE {
		UNKNOWN, LAGGING, MEMORY, CPU, AUTOSTART, GAME;
	}
	/**
	 * Created in the constructor, so setCleanCallback can pass the callback on to it directly.
	 */
	BoostCleaner cleaner;
	public void setListener(ScanListener listener) {
		this.listener = listener;
	}
	public void setCleanCallback(BoostCallback callback) {
		cleanCallback = callback;
		cleaner.setCallback(cleanCallback);
	}
	public void setScanConfig(BoostOptions config) {
		scanConfig = config;
	}
	public BoostCleaner getCleaner() {
		if (cleaner == null) {
			cleaner = new BoostCleaner(this);
		}
		return cleaner;
	}
	public BoostScanEngine(Context context, boolean isFromService) {
		this.context = context;
		memoryCache = new BoostUtils();
		this.isFromService = isFromService;
		cleaner = new BoostCleaner(this);
	}
	public AutostartResult getLaggingState() {
		if (laggingState == null) {
			laggingState = new AutostartResult();
		}
		return laggingState;
	}
	public MemoryResult getMemoryState() {
		if (memoryState == null) {
			memoryState = new MemoryResult();
		}
		return memoryState;
	}
	public CpuResult getCpuState() {
		if (cpuState == null) {
			cpuState = new CpuResult();
		}
		return cpuState;
	}
	public GameResult getAutostartState() {
		if (gameState == null) {
			gameState = new GameResult();
		}
		return gameState;
	}
	/**
	 * Returns the number of scans launched; the results arrive through the listener.
	 */
	public int scan() {
		return startScan(false);
	}
	/**
	 * return count of ScanItem
	 */
	public int startScan(boolean forceRescan) {
		isMemoryCleaning = RootManager.getInstance().isConnected();
		scanRound = 0;
		firstScan = true;
		this.forceRescan = forceRescan;
		if (cleaner != null) {
			cleaner.clearPending();
		}
		scanMemory(false);
		scanCpu(false);
		scanGame();
		scanLagging(false);
		return 4;
	}
	public int startClean() {
		if (cleaner == null) {
			return 0;
		}
		cleaner.setConfig(scanConfig);
		return cleaner.startCleanAll();
	}
	/**
	 * Fires only at exactly 4 counted scans. It then resets the round and clears firstScan, so
	 * later rescans are not counted.
	 */
	final void finishIfReady() {
		if (scanRound == 4 && listener != null) {
			listener.onAllScanDone();
			// reset scan round
			scanRound = 0;
			firstScan = false;
		}
	}

	public void stop() {
		stop(false);
	}
	/**
	 * Passing true also resets the shared autostart scanner and marks the memory cache as closed
	 * on exit. After the call the getters return fresh empty result objects.
	 */
	public void stop(boolean fromExit) {
		if (autostartScanner != null && autostartCallback != null) {
			autostartScanner.unregisterCallback(autostartCallback);
		}
		if (fromExit) {
			if (autostartScanner != null) {
				autostartScanner.reset();
			}
			ProcessMemoryCache.getInstance().setFromExit(true);
		}
		if (cleaner != null) {
			cleaner.stopAll();
		}
		laggingState = null;
		memoryState = null;
		cpuState = null;
		autostartState = null;
		gameState = null;
	}

	public void rescanLagging() {
		isMemoryCleaning = RootManager.getInstance().isConnected();
		scanLagging(true);
	}
	public void rescanMemory() {
		scanMemory(true);
	}
	/**
	 * rescan cpu processes
	 *
	 * @param keepConfirmed
	 */
	public void rescanCpu(boolean keepConfirmed) {
		if (!keepConfirmed) {
			laggingConfirmed = false;
		}
		scanCpu(true);
	}

	public void rescanGame() {
		scanGame();
	}
	/**
	 * Runs synchronously: it fills the frequent-start and CPU-abnormal counts and lists, reports
	 * them, and adds LAGGING to the cleaner if needsBoost is true. checkAll is stored as the
	 * result's enabled flag.
	 */
	private void scanLagging(boolean checkAll) {
		if (listener != null) {
			listener.onScanStarted(SCAN_TYPE.LAGGING);
		}
		if (laggingState != null) {
			laggingState.reset();
		} else {
			laggingState = new AutostartResult();
		}
		laggingState.runningCount = AbnormalDetectionLauncher
				.countFreqStartApps(context);
		laggingState.runningList = AutostartCache.getInstance()
				.getFreqStartApps(false);
		laggingState.remainingCount = AbnormalDetectionLauncher
				.countCpuApps(context);
		laggingState.remainingList = AbnormalDetectionLauncher
				.loadCpuProcesses();
		laggingState.enabled = checkAll;
		laggingState.lagging = AnimationController.running;
		if (listener != null) {
			listener.onScanRefreshed(SCAN_TYPE.LAGGING, laggingState);
		}
		if (laggingState.needsBoost()) {
			cleaner.addPending(SCAN_TYPE.LAGGING);
		}
		// Only the initial pass counts toward the four scans that finishIfReady waits for.
		if (firstScan) {
			scanRound++;
			finishIfReady();
		}
	}
	/**
	 * The process-list cache is cleared whenever settings say it cannot be used, and again when
	 * the memory cache is not valid. Without a valid cache, the memory status code 2 decides
	 * memoryUsingCache, and any other code resets the process stats. The interim result goes out
	 * only if a listener is set; the process scan starts in any case.
	 */
	private void scanMemory(boolean skipCache) {
		if (listener != null) {
			listener.onScanStarted(SCAN_TYPE.MEMORY);
		}
		if (memoryState != null) {
			memoryState.reset();
		} else {
			memoryState = new MemoryResult();
		}
		// 检测缓存是否过期
		if (!AppSettings.getInstance(context).canUseProcCache()) {
			ProcessListCache.getInstance().clearProcessList();
			AppSettings.getInstance(context).setProcessScanReset(true);
			OpLog.b("MemoryCache",
					"BoostScanEngine canUseProcCache-->ProcessScanDataManager reset");
			if (debugLog) {
				Log.e("test", "------canUseProcCache--------false");
			}
		}
		if (ProcessMemoryCache.getInstance().isCacheValid()) {
			hasScanData = memoryCache.hasProcessWithFlag();
			usingCache = true;
			if (debugLog) {
				Log.e("test", "------使用缓存--------");
			}
		} else {
			if (debugLog) {
				Log.e("test", "------未使用缓存--------");
			}
			usingCache = false;
			ProcessListCache.getInstance().clearProcessList();
			OpLog
					.b("MemoryCache",
							"BoostScanEngine MemoryLast invalid-->ProcessScanDataManager reset");
			memoryUsingCache = (ProcessMemoryUtils.getMemoryStatus().getCode() == 2);
			if (!memoryUsingCache) {
				ProcessStatsManager.getInstance().reset();
			}
			hasScanData = true;
		}
		if (listener != null) {
			memoryState.done = usingCache;
			memoryState.pending = hasScanData;
			memoryState.count = ProcessMemoryUtils.getMemoryPercent();
			memoryState.resultType = BoostUtils.getLevelForTemp(memoryState.count,hasScanData);
			listener.onScanResult(SCAN_TYPE.MEMORY, memoryState);
		}
		scanProcesses(skipCache);
	}
	/**
	 * The facade, its config and the MemoryScanCallback are built only on the first call. The
	 * skipCache and memoryUsingCache values from that first call therefore stay in effect for
	 * every later scan.
	 */
	private void scanProcesses(boolean skipCache) {
		if (processScanner == null) {
			processScanner = new ProcessScanFacade();
			processScanConfig = new ScanConfig();
			processScanConfig.cacheEnabled = true;
			processScanConfig.enableRootKill = true;
			processScanConfig.forceRescan = true;
			processScanConfig.scanServices = true;
			processScanConfig.mergeExtra = false;
			processScanConfig.abnormalMemCheck = true;
			processScanConfig.cloudControl = true;
			processScanConfig.skipFilter = memoryUsingCache;
			processScanConfig.currentLevel = ScanConfig.MODE_BASIC;
			processScanConfig.flagged = isFromService;
			processScanner.setCallback(new MemoryScanCallback(this, skipCache));
		}
		processScanner.setConfig(processScanConfig);
		processScanner.startScan(context);
	}

	/**
	 * Does nothing in debugMode. The reading at index 1 of the temperature array is rounded to the
	 * nearest whole number, so 41.6 gives 42, and it is published as the current temperature
	 * before the app scan. Process checking is enabled only when the temperatures are judged
	 * abnormal.
	 */
	private void scanCpu(boolean skipCache) {
		if (debugMode)
			return;
		if (listener != null) {
			listener.onScanStarted(SCAN_TYPE.CPU);
		}
		float[] temps = AbnormalCpuHelper.getCpuTemperatures(true);
		cpuTemperature = (int) (temps[1] + 0.5f);
		BoostStateHolder.getInstance().currentTemp = cpuTemperature;
		boolean hasCpu = AbnormalCpuHelper.isTemperatureAbnormal(temps);
		CpuAppLoader cpuScanner = new CpuAppLoader();
		ScanOptions opts = new ScanOptions();
		opts.useCache = false;
		opts.checkCpu = true;
		opts.checkProcess = hasCpu;
		cpuScanner.setOptions(opts);
		cpuScanner.setCallback(new CpuScanCallback(this, skipCache, hasCpu));
		cpuScanner.start(false);
	}
	private void scanGame() {
		if (listener != null) {
			listener.onScanStarted(SCAN_TYPE.GAME);
		}
		gameScanner.boost(new GameScanCallback(this));
	}
	/**
	 * Keeps only non-null, checked processes and sums their memory into totalScanSize. hasScanData
	 * ends up true only if that sum is positive, so a list with no checked processes or only
	 * zero-size ones gives an empty result and false.
	 */
	List filterProcesses(List runningAppProcesses) {
		List result = new ArrayList();
		ProcessModel tempProcess = null;
		totalScanSize = 0L;
		if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
			for (Object obj : runningAppProcesses) {
				tempProcess = (ProcessModel) obj;
				if (tempProcess != null && tempProcess.isChecked()) {
					result.add(tempProcess);
					totalScanSize += tempProcess.getMemorySize();
				}
			}
		}
		if (totalScanSize <= 0) {
			hasScanData = false;
		} else {
			hasScanData = true;
		}
		return result;
	}
}
