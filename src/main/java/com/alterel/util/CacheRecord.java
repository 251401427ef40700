/*
 * Holds one cache row in four final fields that the constructor sets once.
 */
package com.alterel.util;

/**
 * One package's row in the app info cache: name, the version it was checked at, its type flags
 * and when it was recorded.
 */
public class CacheRecord {
    public final String pkgName;
    public final int versionCode;
    /**
     * AppInfoCacheMgr.load treats any nonzero value as a game.
     */
    public final short typeFlag;
    public final int recordTime;

    public CacheRecord(String pkgName, int versionCode, short typeFlag, int recordTime) {
        this.pkgName = pkgName;
        this.versionCode = versionCode;
        this.typeFlag = typeFlag;
        this.recordTime = recordTime;
    }
}
