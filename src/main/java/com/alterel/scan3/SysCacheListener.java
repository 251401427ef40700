/*
 * Receives per-package cache sizes and a finish notice from a system cache scan.
 */
package com.alterel.scan3;

public interface SysCacheListener {
	public void onScanFinished(CancelSignal signal);
	public void onPackageCacheSized(CancelSignal signal, String packageName,
			long cacheSize);
}
