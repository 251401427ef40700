package com.alterel.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alterel.common.CommonUtils;

import java.io.File;

/**
 * A read-only rule database of the scans (system caches, advertising folders), opened by file
 * name and queried through statements with bound parameters.
 */
public class LocalDatabase {

    private SQLiteDatabase db;

    /**
     * Opens the database at that path, or of that name in the app's databases; 0 on success,
     * -1 when it is missing or cannot be read.
     */
    public synchronized int open(String name) {
        close();
        if (name == null) return -1;
        File file = new File(name);
        if (!file.isAbsolute()) {
            Context context = CommonUtils.getContext();
            if (context == null) return -1;
            file = context.getDatabasePath(name);
        }
        if (!file.isFile()) return -1;
        try {
            db = SQLiteDatabase.openDatabase(file.getPath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            return 0;
        } catch (SQLiteException e) {
            db = null;
            return -1;
        }
    }

    /** A statement to bind and run; null when the database is not open. */
    public synchronized DbCursor prepare(String sql) {
        return db == null ? null : new DbCursor(db, sql);
    }

    public DbCursor rawQuery(String sql) {
        return prepare(sql);
    }

    public synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
