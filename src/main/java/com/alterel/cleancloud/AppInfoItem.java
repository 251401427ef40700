/*
 * Immutable query item built either with a version code or with an app name; whichever is not
 * given is left as 0 or null.
 */
package com.alterel.cleancloud;

/**
 * A package asked about in a CPU query: its name, version code or label, and category.
 */
public class AppInfoItem {
	private final String packageName;
	private final String appName;
	private final int versionCode;
	private final byte category;

	public AppInfoItem(String packageName, int versionCode, byte category) {
		this.packageName = packageName;
		this.appName = null;
		this.versionCode = versionCode;
		this.category = category;
	}

	public AppInfoItem(String packageName, String appName, byte category) {
		this.packageName = packageName;
		this.appName = appName;
		this.versionCode = 0;
		this.category = category;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getKey() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public byte getCategory() {
		return category;
	}

	/**
	 * Same value as getCategory; getSecondaryCode likewise returns versionCode, which is 0 for
	 * items built with an app name.
	 */
	public byte getPrimaryCode() {
		return category;
	}

	public int getSecondaryCode() {
		return versionCode;
	}
}
