/*
 * Visitor that turns each item with a non-empty package name into an AutostartEntry and appends it
 * to the output list. The entry's name is the package, its priority is the item's level, and its
 * type is the frequent-start total.
 */
package com.alterel.autostarts.ui;

import android.text.TextUtils;

import com.alterel.autostarts.core.AutostartEntry;
import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.core.FreqStartApp;

import java.util.List;

class StartEntryCollector implements ItemVisitor {

	final AutostartManager owner;
	final List output;

	StartEntryCollector(AutostartManager owner, List list) {
		this.owner = owner;
		output = list;
	}

	@Override
	public void visit(AutostartItem item) {
		if (null != item && !TextUtils.isEmpty(item.packageName)) {
			AutostartEntry entry = new AutostartEntry();
			entry.name = item.packageName;
			entry.priority = item.getLevel();
			FreqStartApp app = item.getFreqStartApp();
			// The type is 0 when the item has no FreqStartApp.
			entry.type = null == app ? 0 : app.totalCount;
			output.add(entry);
		}
	}
}
