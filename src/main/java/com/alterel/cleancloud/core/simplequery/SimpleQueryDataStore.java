/*
 * Stats store whose version depends on whether the cloud config is online: offline or missing uses
 * the minimum version, online the maximum.
 */
package com.alterel.cleancloud.core.simplequery;

import com.alterel.cleancloud.core.stats.BaseDbStore;

public class SimpleQueryDataStore extends BaseDbStore {
    private SimpleQueryConfig config = null;

    public SimpleQueryDataStore(SimpleQueryConfig config) {
        this.config = config;
        // config must be non-null here, because it is dereferenced before any check.
        if (config.getCloudConfig() == null || !config.getCloudConfig().isOnline()) {
            this.version = config.getMinVersion();
        } else {
            this.version = config.getMaxVersion();
        }
    }

    public void reloadConfig() {
        // Reports only when a cloud config exists, so a store with no cloud config never reports.
        if (this.config.getCloudConfig() != null) {
            super.report(this.config.getCloudConfig());
        }
    }
}
