/*
 * Reports each prepared autostart item as a scan row, reusing one AutostartScanReport for all of
 * them, and clears the shared list once every item is sent.
 */
package com.alterel.autostarts.report;

import com.alterel.autostarts.core.AutostartHelper;
import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.ui.AutostartManagerActivity;
import com.alterel.autostarts.ui.AutostartSystemListActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ScanFlushTask implements Runnable {

	final List records;

	ScanFlushTask(List list) {
		this.records = list;
	}

	@Override
	public void run() {
		AutostartScanReport reporter = new AutostartScanReport();
		Iterator iterator = this.records.iterator();
		while(true) {
			if (!iterator.hasNext()) {
				// The list belongs to the caller, so clearing it here empties it for the caller as
				// well.
				records.clear();
				return;
			}

			AutostartItem record = (AutostartItem) iterator.next();
			int state;
			reporter.setAppName(record.label);
			reporter.setPackageName(record.packageName);

			// The do/while(false) block serves only as a breakable block to pick the state: 3 when
			// autostart is allowed, otherwise 2 for enabled and 1 for disabled.
			do  {
				if (record.isAutoStartAllowed()) {
					state = 3;
					break;
				}
				Map extra = record.extras;
				// With no extras, enabled comes from the item's own flag.
				if (extra.isEmpty()) {
					state = record.isUserEnabled() ? 2 : 1;
					break;
				}
				Boolean enable;
				// Extras hold a Boolean keyed by a list activity's class name; system items use
				// the system list's key.
				if (record.system) {
					enable = (Boolean)extra.get(AutostartSystemListActivity.CLASS_NAME);
				} else {
					enable = (Boolean)extra.get(AutostartManagerActivity.ownClassName);
				}
				// Compared by reference with Boolean.TRUE; a missing entry gives 1.
				state = Boolean.TRUE == enable ? 2 : 1;
			} while (false);

			reporter.setAppState(state);
			reporter.setAppAttr(record.system ? 1 : 2);
			List names = record.getComponentNames();
			reporter.setAction(AutostartHelper.toBitmask(names));
			reporter.setActionNums(names == null ? 0 : names.size());
			// rcvnums counts all components, while actionnums counts the component names list.
			reporter.setRcvNums(record.components.size());
			reporter.setVerCode(record.versionCode);
			reporter.setVerName(record.versionName);
			reporter.setStub(record.isFrequent());
			reporter.report();
		}
	}

}
