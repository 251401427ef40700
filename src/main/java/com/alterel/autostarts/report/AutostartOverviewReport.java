/*
 * Collects one summary row for the autostart screen. Package names switched off or on by hand are
 * kept in sets, so a repeat counts once, and the set sizes are written in putValues;
 * resetCollections empties the sets. A resolve timer measures milliseconds from the first
 * startResolveTimer call to stopResolveTimer, and putDefaults resets the timer state.
 */
package com.alterel.autostarts.report;

import android.text.TextUtils;

import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.ixvatra.security.root.RootManager;

import java.util.HashSet;
import java.util.Set;

public final class AutostartOverviewReport extends BaseStatsReporter {

	private Set offHandPackages;
	private Set onHandPackages;
	private boolean resolveStarted;
	private long resolveStartTime;

	public AutostartOverviewReport() {
		super("cmlite_autostart_overview");
		offHandPackages = new HashSet();
		onHandPackages = new HashSet();
	}

	@Override
	public void putDefaults() {
		super.putDefaults();
		putInt("offavailble", 0);
		putInt("offhand", 0);
		putInt("onhand", 0);
		putInt("isoneclick", 0);
		putInt("resolvetime", 0);
		putInt("frompage", 0);
		putInt("isroot", 0);
		putInt("isfaq", 0);
		// Clearing the start flag lets the next startResolveTimer record a new start time.
		resolveStarted = false;
		resolveStartTime = 0L;
	}

	@Override
	protected void putValues() {
		super.putValues();
		putInt("offhand", this.offHandPackages.size());
		putInt("onhand", this.onHandPackages.size());
		// 2 when the root connection is up, 1 otherwise.
		putInt("isroot", RootManager.getInstance().isConnected() ? 2 : 1);
	}

	@Override
	protected void resetCollections() {
		super.resetCollections();
		offHandPackages.clear();
		onHandPackages.clear();
	}

	public void setFromPage(int value) {
		putInt("frompage", value);
	}

	public void setOffAvailable(int value) {
		putInt("offavailble", value);
	}

	public void addOnHandPackage(String pkgName) {
		if (!TextUtils.isEmpty(pkgName)) {
			onHandPackages.add(pkgName);
		}
	}

	public void addOffHandPackage(String pkgName) {
		if (!TextUtils.isEmpty(pkgName)) {
			offHandPackages.add(pkgName);
		}
	}

	public void markOneClick() {
		putInt("isoneclick", 1);
	}

	public void markFaq() {
		putInt("isfaq", 1);
	}

	public void startResolveTimer() {
		// Later calls keep the first start time until putDefaults clears it.
		if (!resolveStarted) {
			resolveStarted = true;
			resolveStartTime = System.currentTimeMillis();
		}
	}

	public void stopResolveTimer() {
		// Without a recorded start nothing is written and resolvetime keeps its value; a start at
		// 1000 ms and a stop at 1450 ms writes 450.
		if (resolveStartTime != 0L) {
			putInt("resolvetime",
					(int) (System.currentTimeMillis() - resolveStartTime));
		}
	}

	public void markResolveTimeout() {
		// -1 marks a timeout instead of a duration; a later stopResolveTimer would overwrite it.
		putInt("resolvetime", -1);
	}
}
