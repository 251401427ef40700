/*
 * Background thread that fetches the disk cache's unused summary and stores it in the owning
 * RecommendHelper's cacheInfo field once the fetch returns.
 */
package com.alterel.commonactivity;

import com.alterel.func.cache.DiskCache;

class DiskCacheLoader extends Thread {
    final RecommendHelper owner;
    
    DiskCacheLoader(RecommendHelper owner) {
        this.owner = owner;
    }
    
    public void run() {
        super.run();
        owner.cacheInfo = DiskCache.getInstance().getUnusedSummary();
    }

}
