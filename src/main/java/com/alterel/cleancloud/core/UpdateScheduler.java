/*
 * Drives periodic update checks on a background handler thread. Each posted UpdateRunnable calls
 * runUpdate, which asks computeUpdateState for a decision, clears queued runs and posts the next
 * one. The decision weighs time since the last sync stored in AppCpuSettings, the network type and
 * the config's secure flag; when no update is chosen and retries are not blocked, a network
 * detector is registered whose listener can post an earlier run. retryLevel, failureCount and
 * firstRun live in this single instance.
 */
package com.alterel.cleancloud.core;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.BackgroundHandler;
import com.alterel.cleancloud.core.base.NetworkChangeNotifierAutoDetect;
import com.alterel.cleancloud.core.falseproc.FalseProcHolder;

import java.util.Random;

// it handles all the stuff about scheduling update request, maintaining update process, etc.
public class UpdateScheduler {

	private static UpdateScheduler instance = null;

	int retryLevel;

	UpdateRunnable updateRunnable;

	NetworkListener listener;

	Context context;
	NetworkChangeNotifierAutoDetect networkDetector;
	BackgroundHandler updateHandler;

	/**
	 * Seeded once from the clock; nextRandomDouble locks it to serialise use across threads.
	 */
	private static Random random = new Random(System.currentTimeMillis());

	int failureCount;
	boolean firstRun = true;

	public synchronized static UpdateScheduler getInstance() {
		if (instance == null) {
			instance = new UpdateScheduler(AppContextHolder.getContext());
		}

		return instance;
	}

	public static double nextRandomDouble() {
		synchronized (random) {
			return random.nextDouble();
		}
	}

	private UpdateScheduler(Context context) {
		failureCount = 0;
		updateHandler = new BackgroundHandler("CCUpdate");
		updateRunnable = new UpdateRunnable(this);
		this.context = context;

		listener = new NetworkListener(this);
		networkDetector = new NetworkChangeNotifierAutoDetect(listener,
				this.context);
	}

	/**
	 * 300000 ms plus up to another 300000: between five and ten minutes.
	 */
	private long computeShortDelay() {
		return 300000 + (int) (nextRandomDouble() * 300000);
	}

	/**
	 * 25200000 ms (seven hours) plus up to 14400000 ms (four hours): between seven and eleven
	 * hours, drawn afresh on each call.
	 */
	private long computeLongDelay() {
		return 25200000 + (int) (nextRandomDouble() * 14400000);
	}

	public void scheduleNext() {
		scheduleWithDelay(computeShortDelay());
	}

	public void scheduleWithDelay(long delayMillis) {
		postDelayed2(delayMillis);
	}

	/**
	 * Earlier posts are not removed here, so several runs can be queued unless the caller cancels
	 * first.
	 */
	void postDelayed2(long delayMillis) {
		updateHandler.start();
		updateHandler.getHandler().postDelayed(updateRunnable, delayMillis);
	}

	private void cancelScheduled() {
		updateHandler.getHandler().removeCallbacks(updateRunnable);
	}

	public void runUpdate() {
		UpdateDecision state = evaluateUpdate(false);
		// Clears runs queued so far, including extra ones from the network listener, before
		// posting the next.
		cancelScheduled();
		if (state.shouldUpdate) {
			networkDetector.unregister();
			// normal case, restart after delayMillis time.
			postDelayed2(state.delayMillis);
		} else {
			// Registering the detector lets a network change trigger an earlier retry; either way
			// the next check waits seven to eleven hours.
			if (!state.retryBlocked) {
				networkDetector.register();
				postDelayed2(computeLongDelay());
			} else {
				postDelayed2(computeLongDelay());
			}
		}
	}

	private UpdateDecision evaluateUpdate(boolean forceQuery) {
		return computeUpdateState(forceQuery);
	}

	public UpdateDecision computeUpdateState(boolean forced) {
		UpdateDecision state = new UpdateDecision();
		state.delayMillis = computeLongDelay();
		long lastUpdate = AppCpuSettings.getInstance().getLastSync();
		long currentTime = System.currentTimeMillis();
		long lastUpdateInterval = 0L;
		long diff = 0L;
		
		long queryInterval;
		if (forced) {
			// A forced check halves the interval to about 3.5 to 5.5 hours.
			queryInterval = computeLongDelay() / 2;
		} else {
			queryInterval = computeLongDelay();
		}
		
		boolean forceUpdate;
		// Only the first evaluation can choose a deferred update: last sync two hours ago with an
		// eight-hour interval schedules the update in six hours, leaving the stored sync time
		// untouched.
		if (firstRun) {
			firstRun = false;
			forceUpdate = false;
			
			// clock went backwards: treat as no elapsed time
			if (currentTime <= lastUpdate) {
				lastUpdateInterval = 0L;
				diff = 0L;
			} else {
				diff = currentTime - lastUpdate;
				if (diff > queryInterval) {
					forceUpdate = false;
				} else {
					// wait out the rest of the interval since the last sync
					lastUpdateInterval = queryInterval - diff;
					forceUpdate = true;
				}
			}
		} else {
			diff = currentTime <= lastUpdate ? 0L : currentTime - lastUpdate;
			forceUpdate = false;
			lastUpdateInterval = computeLongDelay();
		}

		if (forceUpdate) {
			state.forced = true;
			state.shouldUpdate = true;
			state.delayMillis = lastUpdateInterval;
			retryLevel = 0;
			failureCount = 0;
		} else {
			state.forced = false;
			// shouldRetry weighs this level with the current network type, and only when it
			// returns true is isReady asked.
			int retryLevelForDecision = computeRetryLevel(forced, diff);
			boolean retryBlockedForDecision = shouldRetry(networkDetector.getNetworkType(),
					retryLevelForDecision);
			if (retryBlockedForDecision) {
				forceUpdate = isReady();
			}

			state.shouldUpdate = forceUpdate;
			state.retryBlocked = retryBlockedForDecision;
			if (state.shouldUpdate) {
				retryLevel = 0;
				failureCount = 0;
				lastUpdateInterval = System.currentTimeMillis();
				// Records now as the last sync, so the next check is measured from here.
				AppCpuSettings.getInstance().setLastSync(lastUpdateInterval);
				state.delayMillis = computeLongDelay();
			} else {
				retryLevel = retryLevelForDecision;
				failureCount++;
			}
		}

		return state;
	}

	/**
	 * Forced checks get level 3; otherwise up to 172800000 ms (two days) gives 1, up to 259200000
	 * ms (three days) gives 2, beyond that 3. Sixty hours since sync gives 2.
	 */
	int computeRetryLevel(boolean forced, long diff) {
		if (forced) {
			return 3;
		}

		if (diff <= 259200000L) {
			if (diff <= 172800000L) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 3;
		}
	}

	/**
	 * False when the config is not secure or the level is outside 1 to 3; level 3 accepts any type
	 * but 6, level 2 excludes 3 and 6, level 1 accepts only 2.
	 */
	boolean shouldRetry(int networkType, int retryLevel) {
		CleanCloudConfig config = CloudQueryFactory.getConfig();
		
		if (!config.isSecure()) {
			return false;
		}
		
		if (retryLevel == 3) {
			return networkType != 6;
		}
		if (retryLevel == 2) {
			return networkType != 3 && networkType != 6;
		}
		if (retryLevel == 1) {
			return networkType != 6 && networkType == 2;
		}
		return false;
	}

	public boolean isReady() {
		return FalseProcHolder.getInstance().isEnabled();
	}

}
