/*
 * Store setup whose version is 12 when the config reports online and 11 otherwise, including for a
 * null config; applyConfig hands a non-null config to BaseDbStore.report.
 */
package com.alterel.cleancloud.core.preinstalled;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.stats.BaseDbStore;

public class PreinstallCacheConfig extends BaseDbStore {

    private CleanCloudConfig config = null;

    public PreinstallCacheConfig(CleanCloudConfig config) {
        this.config = config;
        if (config != null && config.isOnline()) {
            version = 12;
        } else {
            version = 11;
        }
    }

    public void applyConfig() {
        if (config != null) {
            super.report(config);
        }
    }
}
