/*
 * Gives the cache DAO its row type, a CacheRecord built from the same four values in the same
 * order.
 */
package com.alterel.util;

/**
 * A row of the app info cache as the cache's DAO reads it; see CacheRecord.
 */
public class AppInfoCacheEntry extends CacheRecord {

    public AppInfoCacheEntry(String pkgName, int versionCode, short typeFlag, int recordTime) {
        super(pkgName, versionCode, typeFlag, recordTime);
    }
}
