/*
 * Keeps CPU-scan statistics in the base store, tagged with version 20 when the config is online
 * and 19 otherwise, the same choice CpuQueryTask makes.
 */
package com.alterel.cleancloud.core.appcpu;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.stats.BaseDbStore;

public class AppCpuStore extends BaseDbStore {

	private CleanCloudConfig appConfig = null;

	public AppCpuStore (CleanCloudConfig appConfig) {
		this.appConfig = appConfig;
		if (appConfig != null && appConfig.isOnline()) {
			this.version = 20;
		} else {
			this.version = 19;
		}
	}
	
	/**
	 * Reports only when a config was given, since report needs it.
	 */
	public void refresh () {
		if (this.appConfig == null)
			return;
		super.report(this.appConfig);
	}

}
