/*
 * Sets type 1, then initializes the base with the preinstall database config and a content URI
 * built from the config's app id, or from null when there is no config.
 */
package com.alterel.cleancloud.core.preinstalled;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.BaseCpuQuery;

/**
 * Serves the preinstall cache database under its content URI.
 */
public class PreInstallCache extends BaseCpuQuery {
	public PreInstallCache(Context context, CleanCloudConfig config) {
		setType(1);
		String appId = config != null ? config.getAppId() : null;
		init(new PreInstallDbConfig(context, config), PreinstallUris.buildPreinstallUri(appId), context);
	}
}
