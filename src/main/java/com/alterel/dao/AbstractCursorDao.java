/*
 * Base for DAOs that map cursor rows to objects: a subclass supplies parseRecord, and readRecords
 * or readRecordsLimit walk the cursor from its first row, keeping each non-null result.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * db操作 抽象类
 */
public abstract class AbstractCursorDao extends BaseDao {
    public AbstractCursorDao(Context context, String moduleName) {
        super(context, moduleName);
    }

    protected List readRecords(final Cursor cursor) {
        return readRecordsLimit(cursor, cursor.getCount());
    }

    protected abstract Object parseRecord(final Cursor cursor);

    /**
     * The limit counts rows visited, not records kept: with limit 2 over rows A, B, C where B
     * parses to null, only A is returned.
     */
    protected List readRecordsLimit(final Cursor cursor, final int limit) {
        List results = new ArrayList();
        int i = 0;
        for (cursor.moveToFirst(); !cursor.isAfterLast() && i < limit; cursor
                .moveToNext(), i++) {
            Object record = parseRecord(cursor);
            if (null != record) {
                results.add(record);
            }
        }
        return results;
    }
}
