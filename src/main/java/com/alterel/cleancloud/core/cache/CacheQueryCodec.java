package com.alterel.cleancloud.core.cache;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.AbstractCacheHandler;
import com.alterel.cleancloud.core.base.QueryResult;
import com.alterel.cleancloud.core.stats.CacheRequest;

import java.util.Collection;

class CacheQueryCodec extends AbstractCacheHandler {
	@Override
	protected byte[] encode(CacheRequest req, Collection pkgs,
			Object callback) {
		byte[] request = encodeEntries(req, pkgs, (QueryCallback) callback);
		return request;
	}

	public CacheQueryCodec(Context context, CleanCloudConfig config) {
		super(context, config, CacheConfig.cloudDetailUrls,
				CacheConfig.cdnDetailUrls);

		if (isExtendedMode()) {
			setProtocolVersion(8);
		} else {
			setProtocolVersion(7);
		}
	}

	protected byte[] encodeEntries(CacheRequest req, Collection pkgs,
			QueryCallback callback) {
		return CacheQueryUtils.encode(pkgs, req.product, req.version, req.id, req.key, req.encodeKey);
	}

	@Override
	protected boolean verify(CacheRequest req, Collection items,
			QueryResult result) {
		return CacheQueryUtils.verifyAndApply(result.data, req.decodeKey, items);
	}

}
