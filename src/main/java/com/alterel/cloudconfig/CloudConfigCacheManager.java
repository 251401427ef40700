/*
 * Forwards to the process-wide CloudConfigCache singleton, so one call empties the values for
 * every reader in this process.
 */
package com.alterel.cloudconfig;

/**
 * Lets screens drop the cloud config values held in memory; they are read again from the kept
 * files on the next check.
 */
public class CloudConfigCacheManager {
    public static void clearCache() {
        CloudConfigCache.getInstance().clear();
    }
}
