/*
 * Collects scan findings along two separate routes. Pending entries sit in a sorted map under
 * their keys; addResult and mergeEntry add them, updateEntryCounts and setEntryFlag adjust them,
 * and flushAll turns them into ScanOptions reports. Separately, classifyResults sorts single-hit
 * residual records into known and unknown path maps, depending on whether addKnownKeys registered
 * their key. flush then writes those paths as encoded query strings into the config, records them
 * in ResidualReportDao and clears the path state. The path maps are guarded by this object's
 * monitor and the pending map by its own lock.
 */
package com.alterel.cleancloud;

import android.text.TextUtils;

import com.alterel.cleancloud.core.AppCpuSettings;
import com.alterel.cleancloud.core.residual.ResidualPair;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class ResidualReportCache {

	private String language = "en";
	private boolean enabled = true;
	private boolean forceUpload = false;
	/**
	 * Zero means nothing to flush; reset sets it back to 0.
	 */
	private long lastTime;
	private int category;
	private ResidualReportDao residualDao = new ResidualReportDao();
	private HashSet knownKeys = new HashSet();
	private HashMap knownPaths = new HashMap();
	private HashMap unknownPaths = new HashMap();
	private TreeMap pendingEntries = new TreeMap();

	public ResidualReportCache() {

	}

	public void setLastTime(long time) {
		this.lastTime = time;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setForceUpload(boolean forceUpload) {
		this.forceUpload = forceUpload;
	}

	/**
	 * A null or empty value keeps the current language, which starts as en.
	 */
	public void setLanguage(String language) {
		if (!TextUtils.isEmpty(language))
			this.language = language;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Passes the current category as the entry type, the rule id as its count and 0 as its
	 * category, so a rule id of 0 makes buildReports drop the entry. The key must be non-null.
	 */
	public void addResult(String key, CleanRecord record) {
		mergeEntry(key.toLowerCase(), newEntry(0, category,
				record.detail.ruleId, 0));
	}

	public void addKnownKeys(Collection keys) {
		if ((keys != null) && (!keys.isEmpty()))
			synchronized (this) {
				this.knownKeys.addAll(keys);
			}
	}

	public void classifyResults(Collection records) {
		if ((records != null) && (!records.isEmpty()))
			synchronized (this) {
				Iterator i = records.iterator();

				while (i.hasNext()) {
					CleanRecord record = (CleanRecord) i.next();

					classifyResult(record);
				}
			}
	}

	/**
	 * Only records with type 0, detail result 1 and a count of exactly 1 are kept. The tag must be
	 * a ResidualPair. A later record with the same path overwrites the earlier key.
	 */
	private void classifyResult(CleanRecord record) {
		if ((record.type != 0) || (record.detail.result != 1)
				|| (record.count != 1))
			return;
		String path = ((ResidualPair) record.tag).label;
		if (this.knownKeys.contains(record.key))
			this.knownPaths.put(path, record.key);
		else
			this.unknownPaths.put(path, record.key);
	}

	/**
	 * Closing the DAO makes the next report reopen its session; pendingEntries and the settings
	 * are left untouched.
	 */
	public void reset() {
		synchronized (this) {
			this.lastTime = 0L;
			this.residualDao.close();
			this.knownKeys.clear();
			this.unknownPaths.clear();
			this.knownPaths.clear();
		}
	}

	/**
	 * Does nothing until setLastTime has given a non-zero time; the current clock time is what
	 * reportPending compares with the stored last report time.
	 */
	public void flush() {
		synchronized (this) {
			long now = System.currentTimeMillis();
			if (0L != this.lastTime) {
				reportPending(now);
				reset();
			}
		}
	}

	/**
	 * Only an entry that is already pending is changed, and only if it was stored under a
	 * lowercase key, as addResult stores it.
	 */
	public void updateEntryCounts(String key, int hitCount, int missCount) {
		if (key == null)
			return;
		String name = key.toLowerCase();
		synchronized (this.pendingEntries) {
			if (this.pendingEntries.containsKey(name)) {
				CacheEntry entry = (CacheEntry) this.pendingEntries
						.get(name);
				entry.hits = hitCount;
				entry.misses = missCount;
			}
		}
	}

	public void setEntryFlag(String key, boolean enabled) {
		if (key == null)
			return;
		String name = key.toLowerCase();
		synchronized (this.pendingEntries) {
			if (this.pendingEntries.containsKey(name)) {
				CacheEntry entry = (CacheEntry) this.pendingEntries
						.get(name);
				entry.enabled = (enabled ? 1 : 0);
			}
		}
	}

	/**
	 * The first entry for a key wins; a later entry only fills a count or category that is still
	 * 0. For example, a stored count of 0 and a new count of 5 gives 5, while a stored 3 stays 3.
	 * The key is used exactly as given.
	 */
	public void mergeEntry(String key, CacheEntry entry) {
		if (key == null)
			return;
		synchronized (this.pendingEntries) {
			if (this.pendingEntries.containsKey(key)) {
				CacheEntry oldEntry = (CacheEntry) this.pendingEntries
						.get(key);
				if (oldEntry.count == 0)
					oldEntry.count = entry.count;
				if (oldEntry.category == 0)
					oldEntry.category = entry.category;
			} else {
				this.pendingEntries.put(key, entry);
			}
		}
	}

	public void flushAll() {
		buildReports(this.pendingEntries, this.language, this.forceUpload);
	}

	/**
	 * Drains the map under its lock. Each entry with a non-zero count maps count to maxCount, type
	 * to the priority byte, enabled 1 to deepScan, misses to timeout and hits to retryCount.
	 * Entries with a count of 0 are discarded by the clear. Submission runs after the lock is
	 * released.
	 */
	private void buildReports(TreeMap entries, String lang, boolean force) {
		LinkedList reports;
		synchronized (entries) {
			if (entries.isEmpty()) {
				return;
			}
			reports = new LinkedList();
			Iterator i = entries.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry entry = (Map.Entry) i.next();
				CacheEntry cache = (CacheEntry) entry.getValue();
				if (cache.count == 0) continue;
				ScanOptions q = new ScanOptions();
				q.scanType = 1;
				q.maxCount = cache.count;
				q.priority = ((byte) cache.type);
				q.deepScan = (cache.enabled == 1);
				q.timeout = cache.misses;
				q.retryCount = cache.hits;
				q.mode = (force ? (byte) 1 : (byte) 0);
				reports.add(q);
			}
			entries.clear();
		}
		submitReports(reports, lang);
	}

	private void submitReports(LinkedList reports, String lang) {
		if ((reports != null) && (!reports.isEmpty())) {
			CleanCloud.getFilterType1().report(reports);
		}
	}

	CacheEntry newEntry(int source, int type, int count,
			int category) {
		CacheEntry resultItem = new CacheEntry();
		resultItem.source = source;
		resultItem.count = count;
		resultItem.type = type;
		resultItem.tag = 0;
		resultItem.enabled = 0;
		resultItem.category = category;
		resultItem.hits = 0;
		return resultItem;
	}

	/**
	 * Example: type 0, time 5 and path a=b^c give &mytype=0&uptime2=5&path=a^b^^c.
	 */
	String buildQuery(String path, int type, long time) {
		// escape '^' and '*' first, then use them in place of '=' and '&'
		String query = "&mytype=" + type + "&uptime2=" + time + "&path="
				+ path.replace("^", "^^").replace("*", "**")
						.replace('=', '^').replace('&', '*');
		return query;
	}

	/**
	 * Reports only when strictly more than 86400000 ms have passed since the stored time, or when
	 * now is not after it. For example, with last at 1000, a time of 86401000 does not report.
	 */
	private void reportPending(long time) {
		if (!this.unknownPaths.isEmpty() || !this.knownPaths.isEmpty()) {
			long last = AppCpuSettings.getInstance().getLastReportTime();
			int interval2PrivateSpace;
			if (time > last) {
				if (time - last > 86400000L) {
					interval2PrivateSpace = 1;
				} else {
					interval2PrivateSpace = 0;
				}
			} else {
				interval2PrivateSpace = 1;
			}
			// unknown paths are only sent when fewer than 30 known ones were
			if (interval2PrivateSpace != 0
					&& reportPaths(0, time, this.knownPaths) < 30) {
				reportPaths(1, time, this.unknownPaths);
			}
		}
	}

	/**
	 * Walks the map in its own order and stops after 30 keys. Each key with no row yet in
	 * residual_rep has its query written to the cm_cleancloud_path_col property. If any key was
	 * reported, the time is saved and the keys are recorded with the type so that later runs skip
	 * them. The count is returned for the check against 30.
	 */
	private int reportPaths(int type, long time, HashMap paths) {
		CleanCloudConfig config = CleanCloud.getConfig();
		LinkedList reported = new LinkedList();
		Iterator i = paths.entrySet().iterator();
		while ((i.hasNext()) && (reported.size() < 30)) {
			Map.Entry entry = (Map.Entry) i.next();
			if (residualDao.isNotReported((String) entry.getValue())) {
				String query = buildQuery((String) entry.getKey(),
						type, time);
				config.setProperty("cm_cleancloud_path_col", query);
				reported.add(entry.getValue());
			}
		}
		if (!reported.isEmpty()) {
			AppCpuSettings.getInstance().setLastReportTime(time);
			residualDao.insertReports(reported, type);
		}
		return reported.size();
	}

}
