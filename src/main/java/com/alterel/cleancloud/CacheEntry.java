/*
 * Mutable counters and codes for one report, all starting at 0.
 */
package com.alterel.cleancloud;

/**
 * One pending path report of ResidualReportCache.
 */
class CacheEntry {
	int source;
	int type;
	int count;
	int tag;
	int enabled;
	int category;
	int hits;
	int misses;
}
