/*
 * Debug logging helpers that all write under the tag mainengine; the tagged forms right-align the
 * tag inside a ten-character bracket, and the indented forms prefix four or twelve spaces.
 */
package com.ixvatra.security.main.engine;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

	public static void log(String msg) {
		Log.d("mainengine", msg);
	}

	public static void logTagged(String tag, String msg) {
		Log.d("mainengine", String.format(" [ %10s ] : %s", tag, msg));
	}

	public static void logIndented(String tag, String msg) {
		logFormatted("    ", tag, msg);
	}

	public static void logDoubleIndented(String tag, String msg) {
		logFormatted("            ", tag, msg);
	}

	public static void logFormatted(String indent, String tag, String msg) {
		// An empty tag adds no bracket; tag "Junk" with message "x" prints "[       Junk ] : x"
		// after the indent.
		Log.d("mainengine", String.format("%s%s%s", indent, !TextUtils.isEmpty(tag) ? String.format("[ %10s ] : ", tag) : tag, msg));
	}
}
