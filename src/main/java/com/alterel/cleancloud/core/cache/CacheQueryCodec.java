/*
 * Plugs the cache query wire format into the shared cache handler. Outgoing requests are packed by
 * CacheQueryUtils.encode from the request's channel, version, uuid, token and request key. Answers
 * are decrypted with the request's response key and applied to the queried items in order.
 */
package com.alterel.cleancloud.core.cache;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.AbstractCacheHandler;
import com.alterel.cleancloud.core.base.QueryResult;
import com.alterel.cleancloud.core.base.CacheRequest;

import java.util.Collection;

class CacheQueryCodec extends AbstractCacheHandler {
	@Override
	protected byte[] buildRequest(CacheRequest req, Collection pkgs,
			Object callback) {
		// The callback has to be a QueryCallback, otherwise this cast throws ClassCastException.
		return encodeEntries(req, pkgs, (QueryCallback) callback);
	}

	public CacheQueryCodec(Context context, CleanCloudConfig config) {
		super(context, config, CacheConfig.cloudDetailUrls,
				CacheConfig.cdnDetailUrls);

		// The protocol version is picked once, at construction: 8 when online, 7 otherwise.
		if (isOnline()) {
			setVersion(8);
		} else {
			setVersion(7);
		}
	}

	protected byte[] encodeEntries(CacheRequest req, Collection pkgs,
			QueryCallback callback) {
		return CacheQueryUtils.encode(pkgs, req.channelId, req.version, req.uuid, req.token, req.requestKey);
	}

	@Override
	protected boolean handleResponse(CacheRequest req, Collection items,
			QueryResult result) {
		return CacheQueryUtils.verifyAndApply(result.data, req.responseKey, items);
	}

}
