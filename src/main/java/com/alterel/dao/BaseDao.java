/*
 * Holds shared DAO plumbing: the application context, a resolved database path and a lazily built
 * ProviderAccess on the common provider URI. openWritableDatabase opens the same named database
 * directly through SQLiteManager, passing DaoRegistry as the set of registered DAOs.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.provider.DatebaseProvider;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.update.UpdateFiles;

import java.io.File;

public abstract class BaseDao implements DaoSchemaCallback {
    private Context appContext = null;

    private String dbPath = null;
    private ProviderAccess provider = null;

    public BaseDao(Context context, String moduleName) {
        appContext = context.getApplicationContext();
        // Every DAO resolves the same file name, so all subclasses share one database whatever
        // module name they pass.
        dbPath = resolveDbPath(context, "alterel_process_list.db");
    }

    // On API 17+ a relative name is placed in the app's databases directory
    private static String resolveDbPath(Context context, String dbName) {
        // On SDK 17 and up a relative name goes under the files directory path with "files"
        // replaced by "databases", e.g. /data/data/app/files becomes /data/data/app/databases,
        // passed through UpdateFiles.ensureTrailingSeparator and followed by dbName; absolute
        // names and older SDKs get dbName unchanged.
        if (CommonUtils.getSdkInt() >= 17 && context != null
                && context.getFilesDir() != null && !TextUtils.isEmpty(dbName)
                && !dbName.startsWith(File.separator)) {
            return UpdateFiles.ensureTrailingSeparator(context.getFilesDir()
                    .getAbsolutePath().replace("files", "databases"))
                    + dbName;
        }

        return dbName;
    }

    public void wrapAndThrow(Exception e) {
        RuntimeException ir = new RuntimeException(e);
        throw ir;
    }

    public static SQLiteDatabase openWritableDatabase(Context context) {
        // ProcessRole.checkServiceProcess runs before the path is resolved or any database is
        // opened.
        ProcessRole.checkServiceProcess();

        String path = resolveDbPath(context, "alterel_process_list.db");
        SQLiteDatabase db = SQLiteManager
                .getHelper(context, DaoRegistry.getInstance(), path)
                .getWritableDatabase();
        return db;
    }

    /**
     * Synchronized so concurrent callers on one DAO instance share a single ProviderAccess.
     */
    public synchronized ProviderAccess getProvider() {
        if (null == provider) {
            provider = new ProviderAccess(appContext, Uri
                    .parse(DatebaseProvider.COMMON_URI));
        }
        return provider;
    }

}
