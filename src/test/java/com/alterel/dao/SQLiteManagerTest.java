/*
 * Opens databases through SQLiteManager.getHelper with a registry whose items are DAO classes and
 * whose count is the database version. A new file gets each listed DAO's tables through onCreate
 * without any upgrade. A version 1 file opened with a version 2 registry calls onUpgrade on every
 * listed DAO, which lets a newly listed DAO create its table.
 */
package com.alterel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The shared database holds the tables of every DAO the registry lists, and a new registry version upgrades them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SQLiteManagerTest {

    /**
     * Static, so it must be cleared at the start of the test that reads it.
     */
    static final List<String> upgrades = new ArrayList<String>();

    public static class NotesDao implements DaoSchemaCallback {
        public NotesDao(Context context) {
        }

        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS Notes(id INTEGER PRIMARY KEY, text TEXT)");
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgrades.add("Notes " + oldVersion + "->" + newVersion);
            // The onUpgrade methods just rerun onCreate. IF NOT EXISTS makes that harmless for a
            // table that is already there.
            onCreate(db);
        }
    }

    public static class MarksDao implements DaoSchemaCallback {
        public MarksDao(Context context) {
        }

        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS Marks(id INTEGER PRIMARY KEY, mark INTEGER)");
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgrades.add("Marks " + oldVersion + "->" + newVersion);
            onCreate(db);
        }
    }

    /**
     * count() is the version the helper opens the database at, not the number of DAOs.
     */
    static CountableList registry(final int version, final Class... daos) {
        return new CountableList() {
            public List items() {
                List list = new ArrayList();
                for (Class dao : daos) {
                    list.add(dao);
                }
                return list;
            }

            public int count() {
                return version;
            }
        };
    }

    static boolean hasTable(SQLiteDatabase db, String table) {
        // A table exists when sqlite_master holds exactly one row of type table with that name.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { table });
        try {
            return c.getCount() == 1;
        } finally {
            c.close();
        }
    }

    @Test
    public void everyRegisteredDaoCreatesItsTablesAndANewVersionUpgradesThem() {
        Context context = RuntimeEnvironment.getApplication();
        String path = context.getDatabasePath("registry_test.db").getPath();
        upgrades.clear();

        SQLiteDatabase db = SQLiteManager.getHelper(context, registry(1, NotesDao.class), path).getWritableDatabase();
        assertTrue(hasTable(db, "Notes"));
        // A new file is created, not upgraded, so no onUpgrade ran.
        assertTrue(upgrades.isEmpty());
        db.close();

        // Another file, as an older build left it: a newer build with one more DAO in the registry opens it.
        String newer = context.getDatabasePath("registry_test2.db").getPath();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(newer, null);
        new NotesDao(context).onCreate(old);
        // Version 1 is below the registry's 2 below, which is what makes the helper upgrade.
        old.setVersion(1);
        old.close();
        SQLiteDatabase upgraded = SQLiteManager.getHelper(context, registry(2, NotesDao.class, MarksDao.class), newer)
                .getWritableDatabase();
        assertTrue(hasTable(upgraded, "Marks"));
        // Both listed DAOs were upgraded, including Notes, whose table was already there.
        assertEquals(2, upgrades.size());
        assertTrue(upgrades.contains("Marks 1->2"));
        upgraded.close();
    }
}
