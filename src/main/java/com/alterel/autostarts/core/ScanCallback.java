/*
 * Receives scan results in batches; finished is true only on the last call of a scan, whose list
 * may be empty or null.
 */
package com.alterel.autostarts.core;

import java.util.List;

public abstract interface ScanCallback {
	public abstract void onBatch(List list, boolean finished);
}
