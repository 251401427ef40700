/*
 * Scan callback that appends every non-empty batch to a caller-owned list, ignoring the finished
 * flag; scanPackageCore uses it to gather the results of a synchronous scan.
 */
package com.alterel.autostarts.core;

import java.util.List;

class ResultCollector implements ScanCallback {
	final AutostartScanner scanner;
	final List results;

	ResultCollector(AutostartScanner scanner, List pool) {
		this.scanner = scanner;
		this.results = pool;
	}

	@Override
	public void onBatch(List items, boolean finished) {
		if ((items != null) && (items.size() > 0))
			this.results.addAll(items);
	}
}
