/*
 * install must run first: until it does, prefs returns null, so report does nothing and
 * getTotalSize returns 0. The synchronized static methods share one preferences file under the
 * class lock. needsLogcat falls back to the stored count when no database fault is in the cause
 * chain.
 */
package com.ixvatra.security;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;

import java.util.concurrent.TimeoutException;

/**
 * Keeps count of the database errors the stores report, and picks the extra information a crash
 * log needs: all thread stacks for a hang, the logcat for a database fault or after database
 * errors were reported. The count lives in the application's preferences until the next data
 * update clears it.
 */
public class ExceptionFilter {

	private static final String PREFS = "exception_filter";
	private static final String KEY_PREFIX = "db_errors_";
	private static final int KINDS = 2;

	private static Context context;

	public static synchronized void install(Application app) {
		context = app.getApplicationContext();
	}

	private static SharedPreferences prefs() {
		return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** kind 0: app usage store, 1: process white list store. */
	public static synchronized void report(int kind) {
		SharedPreferences p = prefs();
		if (p != null) {
			// Keys are db_errors_ plus the kind, so kind 1 counts under db_errors_1. commit writes
			// the value before returning.
			p.edit().putLong(KEY_PREFIX + kind, p.getLong(KEY_PREFIX + kind, 0) + 1).commit();
		}
	}

	/** Errors reported since the last refresh, of every kind. */
	public static synchronized long getTotalSize() {
		SharedPreferences p = prefs();
		long total = 0;
		// Sums the counts of kinds 0 and 1; for example, counts of 3 and 2 give 5.
		for (int kind = 0; p != null && kind < KINDS; kind++) {
			total += p.getLong(KEY_PREFIX + kind, 0);
		}
		return total;
	}

	/** New data arrived: the counts start again. */
	public static synchronized void refresh() {
		SharedPreferences p = prefs();
		if (p != null) {
			p.edit().clear().commit();
		}
	}

	public static boolean needsThreadDump(Throwable ex) {
		// Walks the cause chain from the exception itself. The self-cause check keeps a Throwable
		// whose getCause returns itself from looping forever.
		for (Throwable t = ex; t != null; t = t.getCause()) {
			if (t instanceof TimeoutException || t instanceof InterruptedException) {
				return true;
			}
			if (t.getCause() == t) {
				break;
			}
		}
		return false;
	}

	public static boolean needsLogcat(Throwable ex) {
		for (Throwable t = ex; t != null; t = t.getCause()) {
			if (t instanceof SQLException) {
				return true;
			}
			if (t.getCause() == t) {
				break;
			}
		}
		// With no database fault in the chain, logcat is still wanted while any database errors
		// are counted.
		return getTotalSize() > 0;
	}
}
