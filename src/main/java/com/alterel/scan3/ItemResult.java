/*
 * An immutable event carrying one uninstall result; appInfo and info always refer to the same
 * object, so a change made through one is seen through the other.
 */
package com.alterel.scan3;

import com.drarivik.cleaner.bean.UninstallAppInfo;

import client.core.model.BaseEvent;

/**
 * One app found by an uninstall scan (message 5); extra tells the receiver to load its icon now.
 * info is the same app as appInfo, under the name some receivers read.
 */
public class ItemResult extends BaseEvent {
	final AppUninstallScanTask owner;
	public final UninstallAppInfo appInfo;
	public final UninstallAppInfo info;
	public final boolean extra;

	ItemResult(AppUninstallScanTask owner, UninstallAppInfo appInfo, boolean loadIcon) {
		this.owner = owner;
		this.appInfo = appInfo;
		this.info = appInfo;
		this.extra = loadIcon;
	}
}
