/*
 * Only the process that runs migrateVersion sees isActive as true, since the flag is a static of
 * this process.
 */
package com.ixvatra.security;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Notes, in the service process at start, whether this is the first run of a newly installed or
 * updated version; isActive() stays true for the rest of that run.
 */
public class VersionMigration {

	private static final String PREFS = "version_migration";
	private static final String KEY_VERSION = "version_code";

	private static volatile boolean active = false;

	public static void migrateVersion() {
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		int current = SecurityAppHelper.getAppVersionCode();
		// getInt gives 0 when nothing is stored yet, so a first install counts as new. For
		// example, a stored 10 and a current 11 set active and store 11, and the next start finds
		// the two equal.
		if (prefs.getInt(KEY_VERSION, 0) != current) {
			active = true;
			prefs.edit().putInt(KEY_VERSION, current).commit();
		}
	}

	public static boolean isActive() {
		return active;
	}
}
