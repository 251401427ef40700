/*
 * Sets up a two-database query base. One database is a directory cache and the other a package
 * cache, each registered with a URI built from the configured app id.
 */
package com.alterel.cleancloud.core.residual;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.BaseCpuQuery;

public class ResidualCacheManager extends BaseCpuQuery {
    public ResidualCacheManager(Context context, CleanCloudConfig config) {
        super.init(2);
        // A null config leaves the app id null, and that null is passed to both URI builders.
        String appId = null;
        if (config != null) {
            appId = config.getAppId();
        }
        super.addDatabase(new ResidualDatabase(context, config, "residual_dircache.db"), ResidualUris.buildDirCacheUri(appId), context);
        super.addDatabase(new ResidualDatabase(context, config, "residual_pkgcache.db"), ResidualUris.buildPkgCacheUri(appId), context);
    }
}
