/*
 * Network side of the package-version lookup, a base-class handler set up with the primary and CDN
 * package server lists. FalseProcCache creates one for each fetch, gives it the shared request and
 * the cache directory, calls query and then reads getResult. The base class calls buildRequest to
 * encode the single version, then handleResponse with the reply. handleResponse stores the raw
 * bytes under the cache file name FalseProcCache reads and keeps the parsed result.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.AbstractCacheHandler;
import com.alterel.cleancloud.core.base.NetworkStatus;
import com.alterel.cleancloud.core.base.QueryResult;
import com.alterel.cleancloud.core.base.CacheRequest;

import java.util.Collection;

/*
 * Sends the cloud query and caches the raw response.
 */
class FalseProcFetcher extends AbstractCacheHandler<RequestMarker> {
    /**
     * Stays null unless a reply with error code 0 arrives; after that it holds the parse outcome,
     * which may itself be null or have a non-zero status.
     */
    private PacketParseResult result = null;
    /**
     * Must be set before query; when it is null no file name can be built, so save and delete just
     * return false.
     */
    private String cacheDir = null;

    public FalseProcFetcher(Context context, CleanCloudConfig settings) {
        super(context, settings, FalseProcServers.cfclUrls, FalseProcServers.cfclCdnUrls);

        NetworkStatus.init(context);

        // The protocol version is fixed from connectivity when the fetcher is built and is not
        // checked again for each query.
        if (isOnline()) {
            setVersion(24);
        } else {
            setVersion(23);
        }
    }

    PacketParseResult getResult() {
        return this.result;
    }
    public void setCacheDir(String value) {
        this.cacheDir = value;
    }
    @Override
    protected byte[] buildRequest(CacheRequest request, Collection pkgs, RequestMarker marker) {
        // Only the first element is used, so the collection must be non-empty and hold a
        // PkgVersionInfo.
        PkgVersionInfo info = (PkgVersionInfo)pkgs.iterator().next();

        return PacketCodec.buildPacket(info.version, request.channelId,
                request.version, request.uuid, request.token, request.requestKey);
    }

    @Override
    protected boolean handleResponse(CacheRequest request, Collection pkgs, QueryResult result) {
        boolean successful = false;

        PacketParseResult parseResult = null;
        if (result.errorCode == 0) {
            long timestamp = System.currentTimeMillis();

            CacheEntry entry = new CacheEntry();
            entry.timestamp = timestamp;
            entry.data = result.data;

            // try to save to cache file
            FalseProcCache.saveCache(FalseProcServers.cfclUrls[0], entry, this.cacheDir);

            // The bytes are saved before they are parsed, so a bad packet stays on disk only until
            // the delete below.
            parseResult = PacketCodec.parsePacket(result.data, request.responseKey);
            if (parseResult == null || parseResult.status != 0) {
                // delete when bad packet so the next time request will request data from cloud
                FalseProcCache.deleteCache(FalseProcServers.cfclUrls[0], this.cacheDir);
            }

            this.result = parseResult;
        }

        // Success needs both error code 0 and a status-0 parse.
        if (parseResult != null && parseResult.status == 0) {
            successful = true;
        }

        return successful;
    }
}
