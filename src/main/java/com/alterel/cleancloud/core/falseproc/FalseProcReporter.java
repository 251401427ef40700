/*
 * The three setters fill the device, version, mcc and locale fields, which keep their defaults
 * (empty id, version 0, empty mcc, "en") unless set first. accept and report then write one
 * property line per ScanOptions entry, all under the same key.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.ItemFilter;
import com.alterel.cleancloud.ScanOptions;

import java.util.Collection;

/**
 * Hands each scan or clean entry to the config's report property "cm_cleancloud_report", one
 * line an entry, with the device, version, mcc and locale set on it and its report type (1:
 * residual paths, 2: junk cleaned).
 */
public class FalseProcReporter implements ItemFilter {
	private final CleanCloudConfig config;
	private final int reportType;
	private String deviceId = "";
	private int versionCode;
	private String mcc = "";
	private String locale = "en";

	public FalseProcReporter(Context context, CleanCloudConfig config, int reportType) {
		this.config = config;
		this.reportType = reportType;
	}

	/**
	 * A null device id is stored as an empty string, so the line never shows "null" for it.
	 */
	public void send(String deviceId, int versionCode) {
		this.deviceId = deviceId == null ? "" : deviceId;
		this.versionCode = versionCode;
	}

	public void sendDefault(String mcc) {
		this.mcc = mcc == null ? "" : mcc;
	}

	public void sendCompressed(String locale) {
		this.locale = locale == null ? "en" : locale;
	}

	@Override
	public boolean accept(Collection entries) {
		return report(entries);
	}

	@Override
	public boolean report(Collection entries) {
		// Returns false only for a missing config or an empty batch. Entries that are not
		// ScanOptions are skipped, yet the result is still true.
		if (config == null || entries == null || entries.isEmpty()) {
			return false;
		}
		for (Object o : entries) {
			if (!(o instanceof ScanOptions)) {
				continue;
			}
			ScanOptions e = (ScanOptions) o;
			// Booleans are written as 1 or 0; for example, deepScan true gives "&deep=1".
			config.setProperty("cm_cleancloud_report", "rtype=" + reportType + "&uuid=" + deviceId
					+ "&ver=" + versionCode + "&mcc=" + mcc + "&lang=" + locale
					+ "&type=" + e.scanType + "&pri=" + e.priority + "&level=" + e.level
					+ "&mode=" + e.mode + "&cat=" + e.category + "&deep=" + (e.deepScan ? 1 : 0)
					+ "&count=" + e.maxCount + "&time=" + e.timeout + "&retry=" + e.retryCount);
		}
		return true;
	}
}
