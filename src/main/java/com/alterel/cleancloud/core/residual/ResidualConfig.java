/*
 * Chooses the bundled database file by the config's isOnline. A null config takes
 * residual_hf_cn.db.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.CleanCloudConfig;

/**
 * Name of the bundled high-frequency residual database (en for online builds, cn otherwise).
 */
public class ResidualConfig {
	public static String getDbName(CleanCloudConfig config) {
		return (config != null && config.isOnline()) ? "residual_hf_en.db" : "residual_hf_cn.db";
	}
}
