/*
 * Plugs the CPU protocol into AbstractCacheHandler. buildRequest encodes the items with the
 * request's fields and key through CpuProtocol.encodeRecords. handleResponse decrypts the reply
 * with the response key and writes the results onto the same items. The constructor passes the
 * direct and CDN endpoint lists and picks protocol version 20 when online, 19 otherwise.
 */
package com.alterel.cleancloud.core.appcpu;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.ResultListener;
import com.alterel.cleancloud.core.base.AbstractCacheHandler;
import com.alterel.cleancloud.core.base.QueryResult;
import com.alterel.cleancloud.core.base.CacheRequest;

import java.util.Collection;

class CpuQueryTask extends AbstractCacheHandler {

    @Override
    protected byte[] buildRequest(CacheRequest request, Collection items, Object extra) {
        return encodeRequest(request, items, (ResultListener) extra);
    }

    protected byte[] encodeRequest(CacheRequest request, Collection items, ResultListener listener)
    {
    	// channelId fills the type field, version the sequence field and language the cpuinfo
    	// field of the packet.
    	byte[] data = CpuProtocol.encodeRecords(items, request.channelId, request.version, request.language,
    			request.uuid, request.token, request.requestKey);
        return data;
    }
    

	@Override
	protected boolean handleResponse(CacheRequest request, Collection items,
			 QueryResult queryResult) {
		// items must be the same collection, in the same order, that was encoded, because
		// applyParsed matches reply entries by position.
		return CpuProtocol.decodeAndApply(queryResult.data, request.responseKey, items);
	}


	public CpuQueryTask(Context context, CleanCloudConfig appConfig) {
		super(context, appConfig, 
			  AppCpuConfig.getCpuUrls(), AppCpuConfig.getCpuUrlsCdn());
		
		if(isOnline()) {
			setVersion(20);
		} else {
			setVersion(19);
		}
	}

}
