/*
 * Exposes pkgcache_cache.db, the same file CacheManager uses, through BaseCpuQuery under the app's
 * cache provider URI.
 */
package com.alterel.cleancloud.core.cache;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.BaseCpuQuery;

/**
 * Serves the local cache query database under its content URI.
 */
public class CacheDatabase extends BaseCpuQuery {
	public CacheDatabase(Context context, CleanCloudConfig config) {
		// Must come before init, since addDatabase reads the type when it creates the provider.
		setType(1);
		String appId = config != null ? config.getAppId() : null;
		init(new PkgCacheDatabase(context, config, "pkgcache_cache.db"), CacheProviderUris.forPackage(appId), context);
	}
}
