package com.alterel.cleancloud.core.appcpu;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.ResultListener;
import com.alterel.cleancloud.core.base.AbstractCacheHandler;
import com.alterel.cleancloud.core.base.QueryResult;
import com.alterel.cleancloud.core.query.CacheRequest;

import java.util.Collection;

class CpuQueryTask extends AbstractCacheHandler {

    @Override
    protected byte[] buildRequest(CacheRequest request, Collection items, Object extra) {
        return buildRequest(request, items, (ResultListener) extra);
    }

    protected byte[] buildRequest(CacheRequest request, Collection items, ResultListener listener)
    {
    	byte[] data = CpuProtocol.encodeRecords(items, request.type, request.seq, request.cpuInfo,
    			request.uid, request.token, request.requestKey);
        return data;
    }
    

	@Override
	protected boolean applyResponse(CacheRequest request, Collection items,
			 QueryResult queryResult) {
		boolean bRet = CpuProtocol.decodeAndApply(queryResult.data, request.responseKey, items);
		return bRet;
	}


	public CpuQueryTask(Context context, CleanCloudConfig appConfig) {
		super(context, appConfig, 
			  AppCpuConfig.getCpuUrls(), AppCpuConfig.getCpuUrlsCdn());
		
		if(isEnableAppInfoOnline()) {
			setDbId(20);
		} else {
			setDbId(19);
		}
	}

}
