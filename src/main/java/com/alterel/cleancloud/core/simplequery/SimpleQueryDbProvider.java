/*
 * Supplies the database name, local path and remote path for package queries. Helpers come from
 * the static holder in KCMSimpleQueryDbOpenHelper. The local path comes from
 * Context.getDatabasePath, and the remote path is built from the cloud server URL, subdirectory,
 * region and file name.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.DatabaseConfig;
import com.alterel.cleancloud.core.base.DatabaseProvider;

import java.io.File;

class SimpleQueryDbProvider extends DatabaseConfig {
    Context context = null;
    SimpleQueryConfig config = null;

    SimpleQueryDbProvider(Context context, SimpleQueryConfig config) {
        this.context = context;
        this.config = config;
        // The holder is initialised here, before any getDbHelper call can look up a helper.
        KCMSimpleQueryDbOpenHelper.initialize(this.context);
    }

    @Override
    public DatabaseProvider getDbHelper(String dbName) {
        return KCMSimpleQueryDbOpenHelper.getHelper(dbName);
    }

    @Override
    public String getDbName() {
        return this.config.getDbFileName();
    }

    @Override
    public String getDbPath() {
        // Resolves the file name inside the app's private database directory.
        File dbFile = this.context.getDatabasePath(getDbName());
        if (dbFile != null) {
            return dbFile.getAbsolutePath();
        }
        return null;
    }

    @Override
    public String getPreferredDbPath() {
        // The remote path is the preferred one.
        return getCloudDbPath();
    }

    @Override
    public String getCloudDbPath() {
        return buildPath(this.config.getCloudConfig());
    }

    private String buildPath(CleanCloudConfig config) {
        // Stays null when no cloud config is given, and then the method returns null.
        StringBuilder sb = null;
        if (config != null) {
            sb = new StringBuilder(config.getServerUrl());
            // Parts are added only when the server URL is non-empty. For example URL "srv", subdir
            // "q", region "eu" and name "p.db" give "srv/q/eu/p.db" on Android.
            if (!TextUtils.isEmpty(sb)) {
                sb.append(File.separator);
                sb.append(this.config.getSubDir());
                sb.append(File.separator);
                sb.append(this.config.getRegion());
                sb.append(File.separator);
                sb.append(getDbName());
            }
        }
        return sb != null ? sb.toString() : null;
    }
}
