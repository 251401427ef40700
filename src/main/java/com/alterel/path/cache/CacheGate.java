/*
 * A singleton held by CacheGateHolder; constructing it creates a residual cloud query client, and
 * isEnabled always returns true.
 */
package com.alterel.path.cache;

import com.alterel.cleancloud.CleanCloudStore;
import com.alterel.cleancloud.core.CloudQueryFactory;

public class CacheGate {
    private final CleanCloudStore cloudClient;

    CacheGate() {
        cloudClient = CloudQueryFactory.createResidualQuery();
    }

    public boolean isEnabled() {
        return true;
    }

    public static CacheGate getInstance() {
        return CacheGateHolder.instance;
    }
}
