/*
 * A HandlerCache opened on the path from UpdateFiles.getSysCacheIpsDbPath(), keeping a reference
 * to the scan task that created it.
 */
package com.alterel.scan3;

import com.drarivik.cleaner.cache.HandlerCache;
import com.ixvatra.security.update.UpdateFiles;

class SysCacheDatabase extends HandlerCache {

    final SysCacheScanTask owner;

    public SysCacheDatabase(SysCacheScanTask owner) {
        super(UpdateFiles.getSysCacheIpsDbPath());

        this.owner = owner;
    }

}
