/*
 * Caches one open helper per database path and, on creation or upgrade, hands the database to each
 * DAO class of the registry in turn. The DAOs are built anew by reflection for each of these
 * calls, each through a public constructor that takes one Context. Adding a class to the registry
 * raises the version, e.g. from 3 to 4, which makes Android call onUpgrade with those numbers on
 * the next open.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;

/**
 * One open helper per database file. The file's tables are those of the DAO classes that the
 * registry lists; its version is the registry's count, and each DAO creates or upgrades its own
 * tables.
 */
public class SQLiteManager extends SQLiteOpenHelper {
    private static final HashMap<String, SQLiteManager> helpers = new HashMap<String, SQLiteManager>();

    private final Context context;
    private final CountableList registry;

    private SQLiteManager(Context context, CountableList registry, String path) {
        super(context, path, null, registry.count());
        // The application context is kept, so the cached helper does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.registry = registry;
    }

    public static synchronized SQLiteManager getHelper(Context context, CountableList registry, String path) {
        SQLiteManager helper = helpers.get(path);
        // Only the first call for a path builds a helper; later calls get that helper even if they
        // pass another registry or context.
        if (helper == null) {
            helper = new SQLiteManager(context, registry, path);
            helpers.put(path, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DaoSchemaCallback dao : daos()) {
            dao.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DaoSchemaCallback dao : daos()) {
            dao.onUpgrade(db, oldVersion, newVersion);
        }
    }

    private DaoSchemaCallback[] daos() {
        List classes = registry.items();
        DaoSchemaCallback[] daos = new DaoSchemaCallback[classes.size()];
        for (int i = 0; i < daos.length; i++) {
            try {
                daos[i] = (DaoSchemaCallback) ((Class) classes.get(i)).getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                // A class without that constructor, or one that is not a DaoSchemaCallback, stops
                // the whole create or upgrade.
                throw new RuntimeException("cannot create " + classes.get(i), e);
            }
        }
        return daos;
    }
}
