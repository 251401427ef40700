/*
 * Cloud handler for preinstalled-app queries that gives its base class PreinstallConfig's two URL
 * lists and sets version 12 when online, else 11. buildRequest encodes the request's channel,
 * version, language, uuid, token and request key with the salted package list through
 * PreInstallPacketCodec. handleResponse decodes the result data with the response key and applies
 * it to the source packages.
 */
package com.alterel.cleancloud.core.preinstalled;

import android.content.Context;

import com.alterel.cleancloud.CleanCallback;
import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.AbstractCacheHandler;
import com.alterel.cleancloud.core.base.QueryResult;
import com.alterel.cleancloud.core.base.CacheRequest;

import java.util.Collection;

class PreinstallCloudLoader extends AbstractCacheHandler {

    /**
     * Sent as the last argument of every encoded packet; it stays 0 until setFormat is called, so
     * set it before requests are built.
     */
    private byte format = 0;

    public PreinstallCloudLoader(Context context, CleanCloudConfig config) {
        super(context, config, PreinstallConfig.APPINFO_URLS, PreinstallConfig.APPINFO_CDN_URLS);
        if (isOnline()) {
            setVersion(12);
        } else {
            setVersion(11);
        }
    }

    public void setFormat(byte f) {
        format = f;
    }

    @Override
    protected byte[] buildRequest(CacheRequest request, Collection saltPackages, Object cb) {
        return serialize(request, saltPackages, (CleanCallback) cb);
    }

    protected byte[] serialize(CacheRequest request, Collection saltPackages, CleanCallback cb) {
        return PreInstallPacketCodec.encodePacket(saltPackages, request.channelId, request.version, request.language, request.uuid, request.token, request.requestKey, format);
    }

    @Override
    protected boolean handleResponse(CacheRequest request, Collection sourcePackages, QueryResult results) {
        return PreInstallPacketCodec.parseAndApply(results.data, request.responseKey, sourcePackages);
    }
}
