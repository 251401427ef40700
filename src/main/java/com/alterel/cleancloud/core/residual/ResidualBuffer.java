/*
 * Binds a BaseDbStore to one config so that report needs no argument. The kind is stored in the
 * inherited version field and is sent as ver in the report.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.stats.BaseDbStore;

/**
 * Statistics of one residual query kind (1: dirs, 3: packages) until reported to its config.
 */
class ResidualBuffer extends BaseDbStore {
	private final CleanCloudConfig config;

	ResidualBuffer(CleanCloudConfig config, int kind) {
		this.config = config;
		this.version = kind;
	}

	void report() {
		report(config);
	}
}
