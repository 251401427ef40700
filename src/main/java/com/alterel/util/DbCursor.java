/*
 * Wraps rawQuery so callers bind by position and read lazily: binding drops any open results, and
 * the first read runs the query and moves to its first row.
 */
package com.alterel.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * A query statement of a LocalDatabase: parameters are bound first (from 1), and the query runs
 * on the first read, standing on its first row. The move methods answer 1 for a row and 0 for
 * none.
 */
public class DbCursor {

    private final SQLiteDatabase db;
    private final String sql;
    private final List<String> args = new ArrayList<String>();
    private Cursor cursor;

    DbCursor(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    public void bindString(int index, String value) {
        while (args.size() < index) args.add(null);
        args.set(index - 1, value);
        // Closes earlier results so the next read runs the query with the new value.
        deactivate();
    }

    private Cursor run() {
        if (cursor == null) {
            cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
            // Already on the first row, so moveToNext after any read goes to the second row, not
            // the first.
            cursor.moveToFirst();
        }
        return cursor;
    }

    public int getCount() {
        return run().getCount();
    }

    public int moveToFirst() {
        return run().moveToFirst() ? 1 : 0;
    }

    public int moveToNext() {
        return run().moveToNext() ? 1 : 0;
    }

    public String getString(int column) {
        return run().getString(column);
    }

    public int getInt(int column) {
        return run().getInt(column);
    }

    /** Drops the results; the next read runs the query again. */
    public void deactivate() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    public void close() {
        deactivate();
    }
}
