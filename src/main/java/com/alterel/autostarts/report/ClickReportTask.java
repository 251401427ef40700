/*
 * Runs on the background thread and reports each item of the list in order through one shared
 * AutostartClickReport instance.
 */
package com.alterel.autostarts.report;

import com.alterel.autostarts.core.AutostartItem;

import java.util.Iterator;
import java.util.List;

final class ClickReportTask implements Runnable {
	/**
	 * The caller's list itself, iterated here on another thread.
	 */
	final List records;

	ClickReportTask(List records) {
		this.records = records;
	}

	@Override
	public void run() {
		AutostartClickReport reporter = new AutostartClickReport();
		Iterator iterator = this.records.iterator();

		while(true) {
			if (!iterator.hasNext()) {
				return;
			}

			AutostartItem record = (AutostartItem)iterator.next();
			reporter.reportRecord(record);
		}
	}
}
