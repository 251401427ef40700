/*
 * Holds one snapshot of a batch query queue's counters and run times as open fields, with no
 * behaviour of its own.
 */
package com.alterel.cleancloud.core.stats;

/**
 * Counters of a batch query queue at one moment.
 */
public class CacheStats {
	public int totalTime;
	public int processTime;
	public int itemCount;
	public int successCount;
	public int errorCount;
	public int batchItemCount;
	public boolean cancelled;
	public long lastRunTime;
}
