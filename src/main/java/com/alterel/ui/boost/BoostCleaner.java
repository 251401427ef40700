/*
 * Runs the clean-up phase after BoostScanEngine has scanned. Scan steps register the types that
 * need work through addPending, and startCleanAll then runs the lagging, memory, CPU, autostart
 * and game clean-ups, either all in one loop or one after another from cleanQueue. Each clean-up
 * reports its start through notifyItemStart and its end through onItemFinished, which counts
 * finished items and calls onBoostCount once finishedCount equals totalCount. Results such as
 * boosted percentages, freed memory, temperatures and lagging package lists are written to the
 * BoostStateHolder singleton rather than returned. stopAll aborts the autostart run and cancels
 * lagging detection through the shared controller and token.
 */
package com.alterel.ui.boost;

import android.text.TextUtils;
import android.util.Log;
import com.alterel.common.RandomUtils;

import com.alterel.autostarts.core.AutostartScanWrapper;
import com.alterel.autostarts.core.ScanEventListener;
import com.alterel.autostarts.data.PauseController;
import com.alterel.func.process.AbnormalCpuEntry;
import com.alterel.func.process.ProcessKiller;
import com.alterel.func.process.ProcessMemoryCache;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.func.process.ProcessModel;
import com.alterel.prefs.AppSettings;
import com.alterel.process.abnormaldetection.AbnormalDetectionLauncher;
import com.alterel.process.abnormaldetection.AbnormalNotifyUtils;
import com.alterel.process.abnormaldetection.AutostartCache;
import com.alterel.process.abnormaldetection.BatchDoneListener;
import com.alterel.process.abnormaldetection.CancelToken;
import com.alterel.synipc.MemoryChangeParam;
import com.alterel.ui.game.GameBoostManager;
import com.alterel.ui.game.GameBoostProgressListener;
import com.alterel.ui.boost.BoostScanEngine.SCAN_TYPE;
import com.alterel.watcher.BackgroundThread;
import com.alterel.watcher.WatcherController;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class BoostCleaner {
	boolean debugEnabled = false;
	private BoostScanEngine engine;
	/**
	 * Types found to need cleaning during the current scan, without duplicates; the engine clears
	 * it at the start of each scan.
	 */
	private List pendingTypes = new ArrayList();
	/**
	 * Fixed list of all five types in a set order, used only to split the percentage budget.
	 */
	private List scanTypes = new ArrayList();
	/**
	 * Work queue for sequential mode; runNext takes types from its head.
	 */
	private List cleanQueue = new ArrayList();
	BoostCallback callback = null;
	/**
	 * When true, each finished item starts the next queued one instead of all items starting
	 * together.
	 */
	private boolean sequentialClean = false;
	/**
	 * Incremented by onItemFinished, possibly from callbacks on other threads, hence volatile.
	 */
	private volatile int finishedCount = 0;
	private int totalCount = 0;
	private boolean cleaned = false;
	private BoostOptions config = null;
	/**
	 * Shared by every lagging detection call so that stopAll can cancel them together.
	 */
	private CancelToken laggingScanner = new CancelToken();
	/**
	 * Passed to the one-key autostart disable run; stopAll aborts it and doBoostAutostart resumes
	 * it.
	 */
	private PauseController autostartFilter = new PauseController();
	public BoostCleaner() {
		initScanTypes();
	}
	public BoostCleaner(BoostScanEngine engine) {
		this.engine = engine;
		initScanTypes();
	}
	/**
	 * Fills scanTypes in the order lagging, memory, CPU, autostart, game; distributeBudget walks
	 * this order.
	 */
	private void initScanTypes() {
		if (scanTypes == null) {
			scanTypes = new ArrayList();
		} else {
			scanTypes.clear();
		}
		scanTypes.add(SCAN_TYPE.LAGGING);
		scanTypes.add(SCAN_TYPE.MEMORY);
		scanTypes.add(SCAN_TYPE.CPU);
		scanTypes.add(SCAN_TYPE.AUTOSTART);
		scanTypes.add(SCAN_TYPE.GAME);
	}
	public void setCallback(BoostCallback callback) {
		this.callback = callback;
	}
	public void setConfig(BoostOptions config) {
		this.config = config;
	}
	public void clearPending() {
		if (pendingTypes != null) {
			pendingTypes.clear();
		}
	}
	/**
	 * Ignores a type already present, so totalCount stays equal to the number of distinct pending
	 * types.
	 */
	public void addPending(SCAN_TYPE type) {
		if (pendingTypes == null) {
			pendingTypes = new ArrayList();
		}
		for (Object o : pendingTypes) {
			if ((SCAN_TYPE) o == type) {
				return;
			}
		}
		if (debugEnabled) {
			Log.d("test", "-------加入清理列表---" + type);
		}
		pendingTypes.add(type);
		totalCount = pendingTypes.size();
	}

	/**
	 * Each type is worth 5 points and memory is worth 10, which gives 30 points in all. A pending
	 * type adds its share to boostedPercent and any other type adds it to canBoostPercent.
	 * Example: with MEMORY and CPU pending, boosted = 15 and canBoost = 15, and then a random
	 * value from getRandomInRange(0, 5) is added to boosted. A lone CPU gives 5, which is raised
	 * to 10 before the random part.
	 */
	private void distributeBudget() {
		// distribute every type percent
		int canBoostPercent = 0;
		int boostedPercent = 0;
		if (scanTypes != null && scanTypes.size() > 0) {
			boolean getPathOverride;
			for (SCAN_TYPE type : (ArrayList<SCAN_TYPE>)scanTypes) {
				getPathOverride = false;
				// Only startCleanAll calls this, and it sets cleaned first, so the pending check
				// always runs on that path.
				if (cleaned) {
					for (Object o : pendingTypes) {
						SCAN_TYPE t = (SCAN_TYPE)o;
						if (t == type) {
							if (t == SCAN_TYPE.MEMORY) {
								boostedPercent += 5;
							}
							boostedPercent += 5;
							getPathOverride = true;
							break;
						}
					}
				}
				if (!getPathOverride) {
					if (type == SCAN_TYPE.MEMORY) {
						canBoostPercent += 5;
					}
					canBoostPercent += 5;
				}
			}
		}
		if (boostedPercent > 0) {
			if (boostedPercent < 10) {
				boostedPercent = 10;
			}
			boostedPercent += RandomUtils.getRandomInRange(0, 5);
		}
		BoostStateHolder.getInstance().boostedPercent=boostedPercent;
		BoostStateHolder.getInstance().canBoostPercent=canBoostPercent;
	}
	/**
	 * Memory and CPU call onItemFinished synchronously, which in sequential mode calls runNext
	 * again, so synchronous items chain by recursion until an asynchronous one is reached or the
	 * queue is empty.
	 */
	private int runNext() {
		int size = cleanQueue.size();
		if (size > 0) {
			SCAN_TYPE type = (SCAN_TYPE) cleanQueue.remove(0);
			if (type == SCAN_TYPE.LAGGING) {
				cleanLagging();
			} else if (type == SCAN_TYPE.MEMORY) {
				doCleanMemory(engine.getMemoryState().items);
			} else if (type == SCAN_TYPE.CPU) {
				doCleanCpu(engine.getCpuState().items,
						engine.getCpuState().temperature);
			} else if (type == SCAN_TYPE.AUTOSTART) {
				cleanAutostart();
			} else if (type == SCAN_TYPE.GAME) {
				cleanGame();
			}
		}
		return finishedCount;
	}
	/**
	 * Returns 0 when engine is null; otherwise returns the pending count.
	 */
	public int startCleanAll() {
		int result = 0;
		if (debugEnabled) {
			Log.d("test", "--------startCleanAll-------");
		}
		cleaned = true;
		finishedCount = 0;
		// Resets the shared result holder before any clean-up writes to it, so numbers from an
		// earlier run do not mix in.
		BoostStateHolder.getInstance().reset();
		BoostStateHolder.getInstance().disabledCount=ProcessMemoryUtils
				.getMemoryPercent();
		// Without a config, a default one is stored and sequentialClean keeps its previous value.
		if (config != null) {
			sequentialClean = config.enabled;
		} else {
			config = new BoostOptions();
		}
		
		distributeBudget();
		if (engine != null) {
			syncCpuPercent();
			if (callback != null) {
				// The callback is told once, before any item is cleaned or counted.
				callback.onBoostFinished();
			}
			totalCount = pendingTypes.size();
			// Snapshot of the pending types for sequential mode; the non-sequential loop reads
			// pendingTypes directly.
			cleanQueue.addAll(pendingTypes);
			// True only when a callback exists and nothing is pending: the callback then gets
			// onBoostCount(0) at once, because no item would ever reach onItemFinished.
			if (!(callback == null || (pendingTypes != null && pendingTypes.size() > 0))) {
				callback.onBoostCount(totalCount);
				result = totalCount;
			} else {
				if (sequentialClean) {
					result = runNext();
				} else {
					for (Object o : pendingTypes) {
						SCAN_TYPE type = (SCAN_TYPE) o;
						if (debugEnabled) {
							Log.d("test", "--------清理项-------" + type);
						}
						if (type == SCAN_TYPE.LAGGING) {
							cleanLagging();
						} else if (type == SCAN_TYPE.MEMORY) {
							doCleanMemory(engine.getMemoryState().items);
						} else if (type == SCAN_TYPE.CPU) {
							doCleanCpu(engine.getCpuState().items,
									engine.getCpuState().temperature);
						} else if (type == SCAN_TYPE.AUTOSTART) {
							cleanAutostart();
						} else if (type == SCAN_TYPE.GAME) {
							cleanGame();
						}
					}
				}
				// Overwrites the value from runNext, so both modes return totalCount.
				result = totalCount;
			}
		}
		return result;
	}

	private void syncCpuPercent() {
		BoostStateHolder.getInstance().currentTemp=engine.getCpuState().temperature;
	}
	/**
	 * In sequential mode the next queued item starts before this one is counted. The count and the
	 * completion report happen only when a callback is set.
	 */
	final void onItemFinished(SCAN_TYPE type) {
		if (sequentialClean) {
			runNext();
		}
		if (callback != null) {
			callback.onBoostSkip(type);
			this.finishedCount++;
			if (this.finishedCount == totalCount) {
				callback.onBoostCount(this.finishedCount);
				if (debugEnabled) {
					Log.d("test", "--------清理结果-------");
					Log.d("test", "--------------mIsCleaned：" + cleaned);
					Log.d("test",
							"--------------mFinishFixedCount：" + finishedCount);
					Log.d("test", "--------------mNeedFixCount：" + totalCount);
					Log.d("test",
							"--------------mBoostedPercent："
									+BoostStateHolder.getInstance().boostedPercent);
					Log.d("test",
							"--------------mCanBoostPercent："
									+BoostStateHolder.getInstance().canBoostPercent);
					Log.d("test",
							"--------------mBoostedMemorySize："
									+BoostStateHolder.getInstance().boostedMemorySize);
					Log.d("test",
							"--------------mIsLaggingFixed："
								+BoostStateHolder.getInstance().enabled);
					Log.d("test", "--------------mLaggingAutoStartList："
							+BoostStateHolder.getInstance().laggingAutoStartList);
					Log.d("test", "--------------mLaggingCpuList："
							+BoostStateHolder.getInstance().laggingCpuList);
					Log.d("test",
							"--------------mBoostedTemp："
									+BoostStateHolder.getInstance().boostedTemp);
					Log.d("test",
							"--------------mCurrentTemp："
									+BoostStateHolder.getInstance().currentTemp);
					Log.d("test",
							"--------------mAutostartBoostingCount："
									+BoostStateHolder.getInstance().processCount);
					Log.d("test",
							"--------------mIsAutostartBoostSuccess："
									+BoostStateHolder.getInstance().disabledFlag);
					Log.d("test",
							"--------------mCurMemPercent："
									+BoostStateHolder.getInstance().disabledCount);
				}
			}
		}
	}
	final void notifyItemStart(SCAN_TYPE type) {
		if (callback != null) {
			callback.onBoostStart(type);
		}
	}
	/**
	 * Marks lagging as handled and passes callbacks bound to this cleaner for the frequent-start
	 * and CPU-only detection paths.
	 */
	private void cleanLagging() {
		BoostStateHolder.getInstance().enabled=true;
		notifyItemStart(SCAN_TYPE.LAGGING);
		doCleanLagging(new LaggingCallback(this),new RootLaggingCallback(this));
	}
	/**
	 * First records the package lists to be fixed in BoostStateHolder, then starts detection.
	 * Frequent-start detection runs when flagged apps are running, and CPU detection also runs
	 * with an EmptyLaggingCallback if the config is visible. With no flagged apps, CPU detection
	 * uses freqRootCallback instead.
	 */
	public void doCleanLagging(BatchDoneListener freqCallback,
			BatchDoneListener freqRootCallback) {
		BoostStateHolder.getInstance().enabled=true;
		AbnormalNotifyUtils.cancelFreqStartNotification();
		if (debugEnabled) {
			Log.d("test", "--doCleanLagging--lagging:" + engine.getLaggingState().needsBoost() +
					"----AutoStart:" + engine.getLaggingState().hasFlaggedRunning() +
					"---CPU:" + engine.getLaggingState().hasRemaining());
		}
		if ((engine != null) && engine.getLaggingState().hasFlaggedRunning()) {
			List tempList = new ArrayList();
			List freqs = AutostartCache.getInstance().getFreqStartApps(false);
			if (freqs != null && freqs.size() > 0) {
				tempList.addAll(freqs);
			}
			BoostStateHolder.getInstance().laggingAutoStartList=tempList;
			if (debugEnabled) {
				Log.d("test", "-------add -----mLaggingAutoStartList-----"
						+tempList);
			}
		}
		// Keeps only entries that have a CPU app with a non-empty package name, storing just the
		// package names.
		if (engine != null && engine.getLaggingState().hasRemaining()) {
			List tempList = new ArrayList();
			List tempHigh = AbnormalDetectionLauncher.loadCpuProcesses();
			if (tempHigh != null && tempHigh.size() > 0) {
				for (Object o : tempHigh) {
					AbnormalCpuEntry entry = (AbnormalCpuEntry) o;
					if (entry != null && entry.getCpuApp() != null
							&& !TextUtils.isEmpty(entry.getCpuApp().packageName)) {
						// add to fix list
						tempList.add(entry.getCpuApp().packageName);
					}
				}
			}
			BoostStateHolder.getInstance().laggingCpuList=tempList;
			if (debugEnabled) {
				Log.d("test", "-------add -----mLaggingCpuList-----"
						+tempList);
			}
		}
		if (engine.getLaggingState().hasFlaggedRunning()) {
			if (debugEnabled) {
				Log.d("test", "---------清理频繁自启------");
			}
			AbnormalDetectionLauncher.detectFreqStartApps(freqCallback, laggingScanner);

			if (engine.getLaggingState().hasRemaining() && config != null && config.visible) {
				if (debugEnabled) {
					Log.d("test", "---------清理频繁自启后还需要清理CPU------");
				}
				final BatchDoneListener callback = new EmptyLaggingCallback(this);
				AbnormalDetectionLauncher.detectCpuApps(callback, laggingScanner);
			}
		} else if (engine.getLaggingState().hasRemaining()) {
			if (debugEnabled) {
				Log.d("test", "---------清理CPU------");
			}
			AbnormalDetectionLauncher.detectCpuApps(freqRootCallback, laggingScanner);
		}
	}
	/**
	 * A null list returns right after the start notice, and onItemFinished is not called. An empty
	 * list still records 0 freed bytes and finishes the item.
	 */
	public void doCleanMemory(List items) {
		if (debugEnabled) {
			Log.d("test", "--------doCleanMemeory-------"+items.size());
		}
		notifyItemStart(SCAN_TYPE.MEMORY);
		if (items != null) {
			// Free memory is divided by 1024 here and multiplied back below, so the value sent in
			// MemoryChangeParam drops any remainder below 1024.
			long memBefore = ProcessMemoryUtils.getFreeMemory() / 1024;
			ProcessModel tempProcess = null;
			final int size = items.size();
			long enableMemory = 0;
			int cnt = 0;
			for (Object o : items) {
				tempProcess = (ProcessModel) o;
				enableMemory += tempProcess.getMemorySize();
				ProcessKiller.killInBackground(tempProcess);
				cnt++;
				if (debugEnabled) {
					Log.d("test", "--------CleanMemeory-------"
							+tempProcess.getPackageName()+":"+tempProcess.getMemorySize());
				}
				tempProcess.setGroup(2, 1);
				// After the last process is queued for killing, a KillTaskLogger is scheduled on
				// the background handler 3000 ms later.
				if (cnt == size) {
					BackgroundThread.getHandler().postDelayed(
							new KillTaskLogger(this), 3000);
				}
			}
			// The memory cache timeout and the change notice are applied only if at least one
			// process was processed.
			if (cnt > 0) {
				ProcessMemoryCache.getInstance().updateTimeout(
						ProcessMemoryCache.getInstance().getLongCacheTime());
				int type = 12;
				ProcessMemoryUtils.notifyMemoryChanged(
						new MemoryChangeParam(type, memBefore * 1024L + enableMemory));
				WatcherController.getInstance().requestWatcherPause();
			}
			// Removes the freed amount from the cache's pending size, so the cache matches the
			// memory just reported as freed.
			ProcessMemoryCache.getInstance().setPendingSize(
					ProcessMemoryCache.getInstance().getPendingSize() - enableMemory);
			BoostStateHolder.getInstance().boostedMemorySize=enableMemory;
			BoostStateHolder.getInstance().disabledCount=ProcessMemoryUtils
					.getMemoryPercent();
			onItemFinished(SCAN_TYPE.MEMORY);
		}
	}
	/**
	 * curPercent is the scanned CPU temperature. A random drop of 2 to 4 is recorded: for example
	 * 45 with a drop of 3 stores boostedTemp 3 and currentTemp 42. The item finishes at once,
	 * while any kills run later on the background handler.
	 */
	public void doCleanCpu(List items, int curPercent) {
		if (debugEnabled) {
			Log.d("test", "--------doCleanCpuData-------");
		}
		notifyItemStart(SCAN_TYPE.CPU);
		AppSettings.getInstance(MoSecurityApplication.getInstance())
				.setLastBoostTime(System.currentTimeMillis());
		int random = RandomUtils.getRandomInRange(2, 4);
		int afterPercent = curPercent - random;
		BoostStateHolder.getInstance().boostedTemp=random;
		BoostStateHolder.getInstance().currentTemp=afterPercent;
		// The lowered temperature is saved to settings only when a real reading above zero was
		// given.
		if (curPercent > 0) {
		    AppSettings.getInstance(MoSecurityApplication.getInstance())
				.setCpuTemperature(afterPercent);
		}
		if (items != null && items.size() > 0) {
			BackgroundThread.getHandler().post(
					new ProcessKillTask(this, items));
		}
		onItemFinished(SCAN_TYPE.CPU);
	}
	private void cleanAutostart() {
		doBoostAutostart((ScanEventListener)null);
	}
	private void cleanGame() {
		// Level 21 is used when config.level is 1; any other level, or no config, gives 20.
		int level = 20;
		if (config != null) {
			level = config.level == 1 ? 21 : 20;
		}
		doBoostGame((GameBoostProgressListener)null ,level);
	}
	public void doBoostAutostart(ScanEventListener listener) {
		if (debugEnabled) {
			Log.d("test", "--------doBoostAutostart-------");
		}
		// Resumes the shared controller first, because a previous stopAll may have left it
		// aborted.
		autostartFilter.resume();
		AutostartScanWrapper.getInstance().
			startOnekeyDisable(new AutostartCallbackWrapper(this,listener),
					autostartFilter);
	}
	public void doBoostGame(GameBoostProgressListener listener, int level) {
		if (debugEnabled) {
			Log.d("test", "--------doBoostGame-------");
		}
		// With no engine there is no game data, so the item is marked finished at once to keep the
		// count complete.
		if (engine == null) {
			onItemFinished(SCAN_TYPE.GAME);
		} else {
			GameBoostManager.getInstance().runState(
					engine.getAutostartState().data,
					new GameCallbackWrapper(this,listener), level);
		}
	}
	public void stopAll() {
		autostartFilter.abort();
		laggingScanner.cancel();
	}
}
