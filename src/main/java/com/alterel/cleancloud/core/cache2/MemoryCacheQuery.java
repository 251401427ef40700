/*
 * Fixed values handed to SimpleQueryConfig for the app memory query: two server lists, flags 2002,
 * the two key strings, the cache file, the bundled database file, the region and subdirectory, and
 * protocol versions 1 to 2. Only the bundled file and the region vary, and both follow
 * config.isOnline().
 */
package com.alterel.cleancloud.core.cache2;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.simplequery.SimpleQueryConfig;

/**
 * Settings of the app memory query: its servers, product channel and keys (handed to setKey as
 * flags, user tag and language), local cache and bundled database files, and protocol versions.
 */
public class MemoryCacheQuery extends SimpleQueryConfig {
	private final CleanCloudConfig config;

	public MemoryCacheQuery(CleanCloudConfig config) {
		this.config = config;
	}

	@Override
	public CleanCloudConfig getCloudConfig() {
		return config;
	}

	@Override
	public String[] getWhiteList() {
		return new String[] {"http://mem-query.example/amq", "http://203.0.113.1/amq"};
	}

	@Override
	public String[] getBlackList() {
		return new String[] {"http://mem-query-cdn.example/amq", "http://203.0.113.3/amq"};
	}

	@Override
	public short getFlags() {
		return 2002;
	}

	@Override
	public String getUserTag() {
		return "amq-request-key1";
	}

	@Override
	public String getLanguage() {
		return "amq-answer-key02";
	}

	@Override
	public String getDbFileName() {
		return "appmem_cache.db";
	}

	@Override
	public String getDirectory() {
		// Online picks the en file; anything else, including a null config, picks the cn file.
		// getRegion uses the same rule, so the file and the region always agree.
		return (config != null && config.isOnline()) ? "appmem_hf_en.db" : "appmem_hf_cn.db";
	}

	@Override
	public int getMaxVersion() {
		return 2;
	}

	@Override
	public int getMinVersion() {
		return 1;
	}

	@Override
	public String getRegion() {
		return (config != null && config.isOnline()) ? "en" : "cn";
	}

	@Override
	public String getSubDir() {
		return "appmem";
	}
}
