/*
 * Plain counters that BaseDbStore.addStats reads. That method sums only the query, network,
 * failure, byte and time fields; the error and HTTP 404 counters are not read there.
 */
package com.alterel.cleancloud.core.report;

/**
 * Network query counters of one cloud query client since its last reset.
 */
public class CpuSnapshotRecords {
	public int queryCount;
	public int netQueryCount;
	public int failedQueryCount;
	public int fuzzyHitFailedQueryCount;
	public int errorResultCount;
	public int fuzzyHitErrorCount;
	public int error2Count;
	public int error3Count;
	public int error4Count;
	public int error5Count;
	public int error6Count;
	public int http404Count;
	public long sentBytes;
	public long receivedBytes;
	public long totalQueryTime;
}
