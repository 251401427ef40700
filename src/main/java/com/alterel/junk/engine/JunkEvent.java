/*
 * An immutable value carried with message 500. The scan listeners build one from the wrapper's
 * counters right after changing them, so a receiver reads the values as they were when posted
 * rather than the live counters. Each figure is stored under two names.
 */
package com.alterel.junk.engine;

/**
 * Snapshot of the engine's progress and running size totals, posted as message 500. type is the
 * wrapper status (1 scanning, 2 scan done, 3 cleaning, 4 clean done). Readers name some values
 * differently: percent and itemCount are progress, scanSize and foundSize are totalSize,
 * cleanSize is the size cleaned so far (a clean adds each cleaned item to systemCacheSize),
 * cacheSize is the system cache total (the wrapper's sdCacheSize) and cleanedCacheSize the
 * system cache cleaned (rootCacheSize), excludedSize is the process memory size.
 */
public class JunkEvent {
	public final int type;
	public final int progress;
	public final long totalSize;
	public final long checkedSize;
	public final long systemCacheSize;
	public final long processSize;
	public final long processCheckedSize;
	public final long fixedCacheSize;
	public final long sdCacheSize;
	public final long sdCacheCheckedSize;
	public final long rootCacheSize;

	public final int percent;
	public final int itemCount;
	public final long scanSize;
	public final long foundSize;
	public final long cleanSize;
	public final long cacheSize;
	public final long cleanedCacheSize;
	public final long excludedSize;

	public JunkEvent(int type, int progress, long totalSize, long checkedSize,
			long systemCacheSize, long processSize, long processCheckedSize,
			long fixedCacheSize, long sdCacheSize, long sdCacheCheckedSize,
			long rootCacheSize) {
		this.type = type;
		this.progress = progress;
		this.totalSize = totalSize;
		this.checkedSize = checkedSize;
		this.systemCacheSize = systemCacheSize;
		this.processSize = processSize;
		this.processCheckedSize = processCheckedSize;
		this.fixedCacheSize = fixedCacheSize;
		this.sdCacheSize = sdCacheSize;
		this.sdCacheCheckedSize = sdCacheCheckedSize;
		this.rootCacheSize = rootCacheSize;
		// The alias fields are copies of the primary ones set just above, so both names always
		// read the same value. For example, progress 40 gives percent 40 and itemCount 40, and
		// totalSize 1024 gives scanSize and foundSize 1024.
		this.percent = progress;
		this.itemCount = progress;
		this.scanSize = totalSize;
		this.foundSize = totalSize;
		this.cleanSize = systemCacheSize;
		this.cacheSize = sdCacheSize;
		this.cleanedCacheSize = rootCacheSize;
		this.excludedSize = processSize;
	}
}
