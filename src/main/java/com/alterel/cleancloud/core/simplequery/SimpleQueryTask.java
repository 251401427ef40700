/*
 * Adapts the generic cache handler to simple queries: a SimpleQueryDecoder serializes outgoing
 * requests and parses incoming responses. The base class supplies the request fields and calls
 * buildRequest and handleResponse. The version is fixed at construction from the config: max when
 * online, min otherwise.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;

import com.alterel.cleancloud.core.base.AbstractCacheHandler;
import com.alterel.cleancloud.core.base.QueryResult;
import com.alterel.cleancloud.core.base.CacheRequest;

import java.util.Collection;

class SimpleQueryTask extends AbstractCacheHandler
{

    private SimpleQueryDecoder handler;

    public SimpleQueryTask(Context context, SimpleQueryConfig config, SimpleQueryDecoder handler)
    {
        super(context, config.getCloudConfig(), config.getWhiteList(), config.getBlackList());

        this.handler = handler;


        if (null == config || null == this.handler)
            throw new NullPointerException(); // program error

        this.handler = handler;


        // isOnline is inherited from the base class. The version is chosen once here and is not
        // revisited if connectivity changes later.
        if (isOnline())
            setVersion(config.getMaxVersion());
        else
            setVersion(config.getMinVersion());

    }

    @Override
    protected byte[] buildRequest(CacheRequest request,
                                  @SuppressWarnings("rawtypes") Collection items, Object cb)
    {
        // The callback is cast to SimpleQueryCallback, but buildPayloadFrom never reads it. Only
        // the request's channel, version, language, uuid, token and requestKey reach the decoder.
        return buildPayloadFrom(request, items, (SimpleQueryCallback) cb);
    }

    protected byte[] buildPayloadFrom(CacheRequest request,
                                      @SuppressWarnings("rawtypes") Collection items, SimpleQueryCallback callback)
    {

        byte[] value = handler.buildQuery(items, request.channelId, request.version, request.language, request.uuid,
                request.token, request.requestKey);
        return value;
    }

    @Override
    protected boolean handleResponse(CacheRequest request,
                                     @SuppressWarnings("rawtypes") Collection items, QueryResult rsp)
    {
        // Decodes rsp.data with the request's responseKey into the same items that were sent. The
        // decoder's boolean becomes this handler's result.
        return handler.queryRecords(rsp.data, request.responseKey, items);
    }

}
