/*
 * Called on AnrMonitor's watcher thread, not the main thread, with the dumped stack text.
 */
package com.ixvatra.security;

/**
 * Receives the stack dump of a main thread that stopped answering.
 */
interface DumpCallback {
	void onDump(String info);
}
