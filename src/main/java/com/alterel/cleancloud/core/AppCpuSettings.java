/*
 * Stores the engine's switches, language and timestamps in a private preferences file, reached
 * through the single shared instance. Until AppContextHolder holds a context, every getter returns
 * its default and every setter drops the value.
 */
package com.alterel.cleancloud.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent settings of the cloud query engine, kept in the "cleancloud" preferences of the
 * context given to AppContextHolder.
 */
public class AppCpuSettings {
	private static final AppCpuSettings instance = new AppCpuSettings();

	public static AppCpuSettings getInstance() {
		return instance;
	}

	/**
	 * Null until AppContextHolder holds a context; the methods below turn that into defaults or a
	 * skipped write.
	 */
	public SharedPreferences getSettings() {
		Context context = AppContextHolder.getContext();
		return context == null ? null : context.getSharedPreferences("cleancloud", Context.MODE_PRIVATE);
	}

	private long getLong(String key) {
		SharedPreferences sp = getSettings();
		return sp == null ? 0 : sp.getLong(key, 0);
	}

	private void putLong(String key, long value) {
		SharedPreferences sp = getSettings();
		if (sp != null) {
			// apply updates the in-memory preferences at once and writes to disk in the
			// background, so a read right after already sees the new value.
			sp.edit().putLong(key, value).apply();
		}
	}

	/** Whether the engine's old database files may be deleted; true unless turned off. */
	public boolean isEnabled() {
		SharedPreferences sp = getSettings();
		return sp == null || sp.getBoolean("enabled", true);
	}

	public String getLanguage() {
		SharedPreferences sp = getSettings();
		return sp == null ? "en" : sp.getString("language", "en");
	}

	public long getLastReportTime() {
		return getLong("last_report_time");
	}

	public void setLastReportTime(long time) {
		putLong("last_report_time", time);
	}

	public long getLastSync() {
		return getLong("last_sync");
	}

	public void setLastSync(long time) {
		putLong("last_sync", time);
	}

	public int getCpuType() {
		// Stored as a long, so the value is narrowed back to int here.
		return (int) getLong("cpu_type");
	}

	public void setCpuType(int type) {
		putLong("cpu_type", type);
	}
}
