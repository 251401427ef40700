package com.alterel.watcher;

import com.alterel.cleancloud.ResidualScanner;
import com.alterel.cleancloud.ResultListener;
import com.alterel.cleancloud.ScanItem;
import com.alterel.process.abnormaldetection.FreqStartNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Filters a batch of cloud scan results against the abnormal CPU app list, dropping apps whose CPU
 * use stays under their limits.
 */
class AbnormalCpuFilterCallback implements ResultListener
{
	AbnormalCpuFilterCallback(final CpuWatchHandler owner, 
			final ArrayList apps, final int low, final int high,
			final ResidualScanner callback) {
		this.owner = owner;
		this.apps = apps;
		this.lowThreshold = low;
		this.highThreshold = high;
		this.callback = callback;
	}

	@Override
	public void onResults(int what, Collection list, boolean complete) {
		// Copy the content into an ArrayList for easy access. Do filtering.
		ArrayList results = new ArrayList(list);
		// Walks backwards so that removing index i does not shift the entries still to be visited.
		for (int i = apps.size() - 1; i >= 0; --i) {
			AbnormalCpuApp app = (AbnormalCpuApp)apps.get(i);
			boolean remove = true;
			boolean found = false;
			for (Iterator p = results.iterator(); p.hasNext();) {
				ScanItem item = (ScanItem)p.next();
				// Match the result to this app by its key.
				if (app.packageName.equals(item.rule.getKey())) {
					found = true;
					// Type 1 carries cloud limits and uses strict greater-than; other types fall
					// back to the local thresholds with greater-or-equal.
					if (item.info.status == 1) {
						app.lowLimit = item.info.avgCpuUsage;
						app.highLimit = item.info.maxCpuUsage;
						app.CPUSettingFromCC = true;
						
						// Higher than the high limit, keep it.
						if (app.cpuUsage > item.info.maxCpuUsage) {
							app.isFlagged = true;
							remove = false;
							// The first matching result that keeps the app ends the scan; later
							// results for the same key are ignored.
							break;
						}
						// Only higher than the low limit, keep it.
						else if (app.cpuUsage > item.info.avgCpuUsage) {
							app.isFlagged = false;
							remove = false;
							break;
						}
					} else {
						app.lowLimit = lowThreshold;
						app.highLimit = highThreshold;
						app.CPUSettingFromCC = false;
						if (app.cpuUsage >= highThreshold) {
							app.isFlagged = true;
							remove = false;
							break;
						}
						else if (app.cpuUsage >= lowThreshold) {
							app.isFlagged = false;
							remove = false;
							break;
						}
					}
				}
			}
			
			if (found) {
				matched.add(app);
			}
			// An app under both limits is removed from the shared list; one with no matching result
			// in any batch is removed once the last batch arrives.
			if (remove && (found || (complete && !matched.contains(app)))) {
				apps.remove(i);
			}
		}
		// Hand the remaining apps to the listeners.
		for (AbnormalCpuApp app : (ArrayList<AbnormalCpuApp>) apps) {
			CpuWatcher.debugAbnormal(owner.owner, app);
		}
		
		// Pass the data to FreqStart
		FreqStartNotifier.getInstance().notifyAbnormalProcesses(owner.owner.context,
				apps, owner.owner.systemCpu, owner.owner.label);
		
		// If this is the last part, stop the scanner on the handler
		if (complete) {
			// Stopping the scanner is posted to the handler rather than run inline inside the
			// result callback.
			owner.post(new CompletionRunner(this));
		}
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	final ArrayList apps;
	final HashSet matched = new HashSet();
	final ResidualScanner callback;
	final CpuWatchHandler owner;
	final int lowThreshold;
	final int highThreshold;
}
