/*
 * Lists the primary and mirror servers that AbstractCacheHandler tries in order, and picks the
 * bundled database asset for the region.
 */
package com.alterel.cleancloud.core.cache;

import com.alterel.cleancloud.CleanCloudConfig;

/**
 * Servers of the cache query and the name of its bundled high-frequency database (en for online
 * builds, cn otherwise).
 */
public class CacheConfig {
	public static final String[] cloudDetailUrls = {
		"http://cache-query.example/cdq",
		"http://203.0.113.1/cdq",
	};
	public static final String[] cdnDetailUrls = {
		"http://cache-query-cdn.example/cdq",
		"http://203.0.113.3/cdq",
	};

	public static String getDbName(CleanCloudConfig config) {
		// A null config counts as not online, which gives the cn file.
		return (config != null && config.isOnline()) ? "pkgcache_hf_en.db" : "pkgcache_hf_cn.db";
	}
}
