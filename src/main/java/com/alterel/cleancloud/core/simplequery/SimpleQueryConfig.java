/*
 * Abstract settings for the package query feature: database file, directory, region, languages,
 * version bounds and lists. The static table name is shared by the schema and its index.
 */
package com.alterel.cleancloud.core.simplequery;

import com.alterel.cleancloud.CleanCloudConfig;

public abstract class SimpleQueryConfig {
    public abstract CleanCloudConfig getCloudConfig();

    public abstract String[] getWhiteList();

    public abstract String getUserTag();

    public abstract String getDbFileName();

    public abstract String getDirectory();

    public abstract short getFlags();

    public abstract String getLanguage();

    public abstract String[] getBlackList();

    public abstract int getMaxVersion();

    public abstract int getMinVersion();

    public abstract String getRegion();

    public abstract String getSubDir();

    /**
     * The same name is used in the CREATE TABLE and the unique index, so it must stay in step with
     * both.
     */
    public static final String getTableName() {
        return "pkgquery";
    }

    public static final boolean isEnabled() {
        // Fixed to true.
        return true;
    }
}
