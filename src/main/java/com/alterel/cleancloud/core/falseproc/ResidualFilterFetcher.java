/*
 * Network side of the residual filter lookup; it matches FalseProcFetcher but uses the filter
 * server lists, the three-version request and the filter packet codec. FalseProcCache creates one
 * for each fetch, sets the shared request and the cache directory, calls query and then reads
 * getResult. The raw reply is written to the cache file named from the first filter URL, which is
 * the file FalseProcCache.fetchResidual reads, and is removed again if it does not parse.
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
class ResidualFilterFetcher extends AbstractCacheHandler<RequestMarker> {
    /**
     * Stays null unless a reply with error code 0 arrives, and then holds the parse outcome, which
     * may be null or have a non-zero status.
     */
    private FilterParseResult result = null;
    /**
     * Must be set before query, otherwise saving and deleting the cache file do nothing and return
     * false.
     */
    private String cacheDir = null;

    public ResidualFilterFetcher(Context context, CleanCloudConfig settings) {
        super(context, settings, FalseProcServers.fclUrls, FalseProcServers.fclCdnUrls);

        NetworkStatus.init(context);

        // The protocol version is chosen once from connectivity when the fetcher is built.
        if (isOnline()) {
            setVersion(22);
        } else {
            setVersion(21);
        }
    }

    FilterParseResult getResult() {
        return this.result;
    }
    public void setCacheDir(String value) {
        this.cacheDir = value;
    }

    @Override
    protected byte[] buildRequest(CacheRequest request, Collection versions, RequestMarker marker) {
        // Only the first element is read; all three versions are sent, including zero ones.
        VersionInfo info = (VersionInfo)versions.iterator().next();

        return FilterPacketCodec.buildFilterPacket(info.dirVersion, info.pkgVersion, info.repkgVersion, request.channelId,
                request.version, request.uuid, request.token, request.requestKey);
    }
    @Override
    protected boolean handleResponse(CacheRequest request, Collection versions, QueryResult result) {
        boolean successful = false;

        FilterParseResult parseResult = null;
        if (result.errorCode == 0) {
            long timestamp = System.currentTimeMillis();

            CacheEntry entry = new CacheEntry();
            entry.timestamp = timestamp;
            entry.data = result.data;

            // try to save to cache file
            FalseProcCache.saveCache(FalseProcServers.fclUrls[0], entry, this.cacheDir);

            // Saving comes before parsing, so a reply that fails to parse is removed right after
            // it is written.
            parseResult = FilterPacketCodec.parseFilterPacket(result.data, request.responseKey);
            if (parseResult == null || parseResult.status != 0) {
                // delete when bad packet so the next time request will request data from cloud
                FalseProcCache.deleteCache(FalseProcServers.fclUrls[0], this.cacheDir);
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
