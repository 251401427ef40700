/*
 * Coordinates the CPU-info scan. scan turns package descriptions into hashed pending ScanItems and
 * submits them to a BatchProcessor built over AppCpuCallback; dispatchResults counts the outcomes
 * into AppCpuStore before handing each batch to the listener. isCancelled must be called first,
 * because it sets the started flag and installs the pending queue on the dispatcher, and scan does
 * nothing while that flag is clear. stop flushes the gathered statistics, clears the flag and
 * shuts down the dispatcher, loader and queue. match bypasses the network and reads cached info
 * only.
 */
package com.alterel.cleancloud.core.appcpu;

import android.content.Context;

import com.alterel.cleancloud.AppInfoItem;
import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.ResidualScanner;
import com.alterel.cleancloud.ResultInfo;
import com.alterel.cleancloud.ResultListener;
import com.alterel.cleancloud.ScanItem;
import com.alterel.cleancloud.core.AppCpuSettings;
import com.alterel.cleancloud.core.base.BatchProcessor;
import com.alterel.cleancloud.core.base.TaskQueues;
import com.alterel.cleancloud.core.stats.CacheStats;
import com.alterel.cleancloud.core.report.CpuSnapshotRecords;
import com.alterel.cleancloud.core.util.ByteUtils;
import com.alterel.cleancloud.core.util.DigestUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AppCpuManager implements ResidualScanner {

	private final AppCpuStore statsStore;
	final CpuInfoLoader cacheWriter;
	final CpuQueryTask queryTask;
	private final BatchProcessor dispatcher;

	private volatile boolean started = false;
    private String language = "en";
	private AtomicInteger sequence = new AtomicInteger();
	/**
	 * Day of the month, set by refreshDay on every scan; AppCpuCallback compares its parity with
	 * the CPU type.
	 */
	volatile int dayOfMonth = 0;
	
	/**
	 * 0 means not yet chosen; once set it is 1 or 2 and shared by all instances.
	 */
	private  static volatile int sCpuType = 0;
	private TaskQueues pendingQueue = new TaskQueues();

    public AppCpuManager(Context context, CleanCloudConfig appConfig) {
		statsStore = new AppCpuStore(appConfig);
		queryTask = new CpuQueryTask(context, appConfig);
		dispatcher = new AppCpuCallback(this, context);
		cacheWriter = new CpuInfoLoader(context, appConfig);
        short testAppId = 2001;
        String key1 = "]9+ffA0#]UAIdMNU";
        String key2 = "RvUZ)6x1$zfr3$@v";
        setKey(testAppId, key1, key2);
	}
	
	/**
	 * Reads the volatile field without a lock first, then re-reads it under the class lock so only
	 * one thread consults or writes the settings. When the settings also hold 0, a random type is
	 * persisted and cached, so later calls and later runs see the same value.
	 */
	static int getCpuType() {
		int cpuType = sCpuType;
		if (sCpuType != 0) {
			return cpuType;
		}
		synchronized(AppCpuManager.class) {
			cpuType = sCpuType; 
			if (sCpuType == 0) {
				cpuType = AppCpuSettings.getInstance().getCpuType();
				if (cpuType == 0) {
					// Math.random is in [0, 1): values from 0.5 up pick 1 and lower values pick 2,
					// an even split.
					double r = Math.random();
					if (r >= 0.5) {
						cpuType = 1;
					} else {
						cpuType = 2;
					}
					AppCpuSettings.getInstance().setCpuType(cpuType);
					sCpuType = cpuType;
				}
			}
		}
		
		return cpuType;
	}
	
	@Override
	public boolean isCancelled() {
		// Returns true on every call. Only the first call after construction or stop marks the
		// manager started and gives pendingQueue to the dispatcher, and scan refuses to work until
		// that has happened.
		synchronized (this) {
			if (!started) {
				started = true;
                dispatcher.setHandler(pendingQueue);
            }
			return started;
		}
	}

	@Override
	public void stop() {
		synchronized(this) {
			// Statistics are flushed only when the dispatcher processed at least one item. Query
			// stats are stored before dispatcher stats, and both counters are reset before refresh
			// reports, so the next session counts from zero.
			CacheStats st = dispatcher.getStatistics();
			if (st.itemCount > 0) {
				CpuSnapshotRecords record = queryTask.getStats();
				statsStore.addStats(record);
				queryTask.resetStats();
				statsStore.addStats(st);
				dispatcher.resetCounters();
				statsStore.refresh();
			}
			started = false;

			dispatcher.stop();
			cacheWriter.close();

            // Cleared after the dispatcher stops; the next isCancelled installs the same, now
            // empty, queue again.
            pendingQueue.reset();
		}

	}
	
	void refreshDay() {
		Calendar now = Calendar.getInstance();
		dayOfMonth = now.get(Calendar.DAY_OF_MONTH);
	}

    /**
     * Cloud-fresh items (kind 0, score 1, status other than 3) are collected so the loader can
     * clear their package ids. Items with a nonzero kind but a final result are turned into kind
     * 0, score 3. Every kind-0 item whose status is neither 0 nor 3 then counts as a hit, and by
     * score as whitelist (1), blacklist (2) or unchanged (3). Counts reach the store before the
     * listener sees the batch.
     */
    final void dispatchResults(Collection items, ResultListener listener, boolean bLastBatch,
                               int nSeq, int nTotal, int nBatch) {
        // report stats
        LinkedList<ScanItem> alphaQuerys = null;
        int hint = 0;
        int directWhitelists = 0;
        int directBlacklists = 0;
        int directUnchanged = 0;
        for (Object obj: items) {
            ScanItem item = (ScanItem)obj;
            if (item.kind == 0 && item.score == 1
                    && item.info != null && item.info.status != 3) {
                if (alphaQuerys == null) {
                    alphaQuerys = new LinkedList<>();
                }

                alphaQuerys.add(item);
            }

            if (item.kind != 0) {
                if (item.info.isFinal && item.info != null
                        && item.info.status != 3) {
                    item.kind = 0;
                    item.score = 3;
                }
            }

			if (item.kind == 0) {
				if (item.info != null && item.info.status != 3
						&& item.info.status != 0) {
					++hint;

					switch (item.score) {
						case 1:
							++directWhitelists;
							break;
						case 2:
							++directBlacklists;
							break;
						case 3:
							++directUnchanged;
							break;
						default:
							break;
					}
				}
			}

		}

        statsStore.addCounts(directBlacklists, directUnchanged, directWhitelists, hint);
		// alphaQuerys is still null here when no item qualified, and is passed on as it is.
		cacheWriter.clearPkgIds(alphaQuerys);

        if (listener != null) {
            listener.onResults(nSeq, items, bLastBatch);
        }
    }

    private int nextSequence() {
        return sequence.incrementAndGet();
    }

    /**
     * Returns null when no digest can be created or rules is null or empty. Otherwise it builds
     * one ScanItem per rule, carrying the hashed package record and the current language. Each
     * starts with status 3 and kind -1, values that needsRefresh treats as needing a query and
     * dispatchResults leaves out of its counts.
     */
    private Collection buildPending(Collection rules) {
		Collection items = null;
		MessageDigest crypto = DigestUtils.createDigest();
		if (crypto != null && rules != null && !rules.isEmpty()) {
			items = new ArrayList(rules.size());
			for (Iterator it = rules.iterator(); it.hasNext();) {
				AppInfoItem rule = (AppInfoItem) it.next();
				AppCpuRecord matchPayload = buildItem(crypto, rule);
				ScanItem item = new ScanItem();
				item.info = new ResultInfo();
				item.rule = rule;
				item.language = language;
                item.payload = matchPayload;
				item.info.status = 3;
				item.kind = -1;
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * packageName holds the hex digest of the package name; label is that same digest turned back
	 * into bytes and re-encoded with DigestUtils.toHexString.
	 */
	private AppCpuRecord buildItem(MessageDigest crypto, AppInfoItem rule) {
		String pkgName = rule.getPackageName();
		AppCpuRecord item = new AppCpuRecord();
		item.packageName = DigestUtils.hashToHex(crypto, pkgName);
		byte[] rawHashData = ByteUtils.hexToBytes(item.packageName);
		item.label = DigestUtils.toHexString(rawHashData);
		return item;
	}

    /**
     * Always returns false. The language is forwarded to the query task and the loader, and is
     * stamped on items that buildPending creates afterwards.
     */
    public boolean setLanguage(String language) {
        this.language = language;
        queryTask.setLanguage(language);
        cacheWriter.setLocale(language);
        return false;
    }

    @Override
    public boolean scan(Collection rules, ResultListener listener) {
        if (!started) {
            return false;
        }
        if (rules == null || rules.isEmpty()) {
            return false;
        }
        if (listener == null) {
            return false;
        }
        refreshDay();
        Collection items = buildPending(rules);
        dispatcher.submitItems(items, listener, false, false, nextSequence());

		return false;
	}

	public void setCloudParam(String name, int value) { queryTask.setCloudParam(name, value); }

	public void setChannel(String channel) { this.queryTask.setChannel(channel); }
	
	private void setKey(short companyId, String keyA, String keyB) { this.queryTask.setKey(companyId, keyA, keyB); }

    @Override
    public Map match(Collection rules) {
        Collection items = buildPending(rules);
        return cacheWriter.getCpuInfoMap(items);
    }

}
