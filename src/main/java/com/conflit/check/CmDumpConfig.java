/*
 * Compile-time constants behind static getters. Each one is private static final, so changing the
 * flavour means editing this class and rebuilding; callers can't switch it at run time.
 */
package com.conflit.check;

/**
 * Build flavour of this edition: the international lite build. Its content authorities carry the
 * lite suffix so that it can be installed beside the other editions, and dump collection is off.
 */
public class CmDumpConfig {

	private static final boolean CN_BUILD = false;

	/**
	 * isEnabled returns this value, so every caller that checks it skips dump collection.
	 */
	private static final boolean DUMP_ENABLED = false;

	private static final String LITE_SUFFIX = ".lite";

	private static final String DUMP_FLAVOR_ID = "lite";

	private static final String DUMP_DIR_NAME = "alterel_lite";

	public static boolean isCnBuild() {
		return CN_BUILD;
	}

	public static boolean isEnabled() {
		return DUMP_ENABLED;
	}

	public static String getLiteSuffix() {
		return LITE_SUFFIX;
	}

	public static String getDumpFlavorId() {
		return DUMP_FLAVOR_ID;
	}

	public static String getDumpDirName() {
		return DUMP_DIR_NAME;
	}
}
