/*
 * Sums three kinds of counters under one lock: network figures from CpuSnapshotRecords, batch
 * figures from CacheStats, and four free counts. report writes them all as one cm_cleancloud_query
 * property, led by version. It then zeroes every counter, so each report covers only what was
 * added since the last one.
 */
package com.alterel.cleancloud.core.stats;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.report.CpuSnapshotRecords;

/**
 * Adds up the counters of a query's network client and batch queue, and of its answers, until
 * report hands them to the config as one property and starts again.
 */
public class BaseDbStore {
	/**
	 * Set by subclasses; ResidualBuffer puts its query kind here.
	 */
	protected int version;

	private int queryCount;
	private int netQueryCount;
	private int failedQueryCount;
	private long sentBytes;
	private long receivedBytes;
	private long queryTime;
	private int itemCount;
	private int batchItemCount;
	private int errorCount;
	private int countA;
	private int countB;
	private int countC;
	private int countD;

	public synchronized void addStats(CpuSnapshotRecords records) {
		if (records == null) {
			return;
		}
		queryCount += records.queryCount;
		netQueryCount += records.netQueryCount;
		failedQueryCount += records.failedQueryCount;
		sentBytes += records.sentBytes;
		receivedBytes += records.receivedBytes;
		queryTime += records.totalQueryTime;
	}

	public synchronized void addStats(CacheStats stats) {
		if (stats == null) {
			return;
		}
		itemCount += stats.itemCount;
		batchItemCount += stats.batchItemCount;
		errorCount += stats.errorCount;
	}

	public synchronized void addCounts(int a, int b, int c, int d) {
		countA += a;
		countB += b;
		countC += c;
		countD += d;
	}

	/** Nothing is reported while no query was made. */
	public synchronized void report(CleanCloudConfig config) {
		// Counts from addCounts or the byte figures alone do not trigger a report. They are kept
		// until a query or an item is counted.
		if (config == null || (queryCount == 0 && itemCount == 0)) {
			return;
		}
		// Example: version 1 with 2 queries, 1 of them over the network, gives
		// ver=1&q=2&nq=1&fq=0&…, with c1 to c4 last.
		config.setProperty("cm_cleancloud_query", "ver=" + version + "&q=" + queryCount
				+ "&nq=" + netQueryCount + "&fq=" + failedQueryCount + "&sent=" + sentBytes
				+ "&recv=" + receivedBytes + "&time=" + queryTime + "&items=" + itemCount
				+ "&batch=" + batchItemCount + "&err=" + errorCount + "&c1=" + countA
				+ "&c2=" + countB + "&c3=" + countC + "&c4=" + countD);
		queryCount = netQueryCount = failedQueryCount = itemCount = batchItemCount = errorCount = 0;
		countA = countB = countC = countD = 0;
		sentBytes = receivedBytes = queryTime = 0;
	}
}
