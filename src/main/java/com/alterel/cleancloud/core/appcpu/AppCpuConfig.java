/*
 * Holds the static settings of the CPU lookup: the local cache file name, and a high-frequency
 * database name that switches between two files on the online flag of the global config. It also
 * holds two ordered endpoint lists, direct and CDN, that CpuQueryTask receives at construction.
 */
package com.alterel.cleancloud.core.appcpu;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.CloudQueryFactory;

public final class AppCpuConfig {
	
	private static final String[] cpuUrls = {
        "http://cpu-query.example/cpui",
        "http://203.0.113.1/cpui",
		"http://203.0.113.2/cpui"
    };


	private static final String [] cpuUrlsCdn = {
		"http://cpu-query-cdn.example/cpui",
		"http://203.0.113.3/cpui",
		"http://203.0.113.4/cpui"
	};

    public static String getCacheName() {
        return "appcpu_cache.db";
    }

    public static String getHfDbName() {
        CleanCloudConfig config = CloudQueryFactory.getConfig();
        // A missing global config counts as offline, so the second database name is chosen.
        boolean bOnline = ((null != config) && config.isOnline());
        return bOnline ? "appcpu2_hf_en.db" : "appcpu2_hf_cn.db";
    }

    public static String[] getCpuUrls() {
        return cpuUrls;
    }

    public static String[] getCpuUrlsCdn() {
        return cpuUrlsCdn;
    }

}
