/*
 * Reads and writes process entries of one table through the database provider; each subclass's
 * constructor fixes the table name. Rows become ProcessModel objects through a chain of
 * overridable steps (parseRecord, readRow, readModel, parseModel), so a subclass can replace any
 * stage. Every query closes its cursor. Every failure goes to handleException, after which the
 * caller gets false, zero or an empty list.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alterel.func.process.ProcessModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A white list of processes kept in one table (id, title, process_name, checked) of the shared
 * database, read and written through the database provider.
 */
public abstract class ProcessModelBaseDAO extends AbstractCursorDao {
    private final String table;

    public ProcessModelBaseDAO(Context context, String table) {
        super(context, table);
        this.table = table;
    }

    @Override
    protected Object parseRecord(Cursor cursor) {
        return readRow(cursor);
    }

    protected Object readRow(Cursor cursor) {
        return readModel(cursor);
    }

    protected ProcessModel readModel(Cursor cursor) {
        return parseModel(cursor);
    }

    /** The model of the cursor's current row: id as pid, process name, title. */
    protected ProcessModel parseModel(Cursor cursor) {
        // An empty or missing cursor gives null instead of a model.
        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }
        ProcessModel model = new ProcessModel();
        int index = cursor.getColumnIndex("id");
        // Each column is read only when the query selected it, so a narrower projection leaves the
        // matching field unset.
        if (index > -1) {
            model.setPid(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("process_name");
        if (index > -1) {
            model.setPackageName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("title");
        if (index > -1) {
            model.setLabel(cursor.getString(index));
        }
        return model;
    }

    /**
     * Only the process name and title are put; no id value is set.
     */
    public ContentValues toContentValues(ProcessModel model) {
        ContentValues values = new ContentValues();
        values.put("process_name", model.getPackageName());
        values.put("title", model.getLabel());
        return values;
    }

    public boolean removeByProcessName(String processName) {
        try {
            // Returns true when at least one row matched; every row with that name is removed,
            // duplicates included.
            return getProvider().delete(table, "process_name=?", new String[] { processName }) > 0;
        } catch (Exception e) {
            handleException(e);
            return false;
        }
    }

    public boolean containsProcessName(String processName) {
        Cursor cursor = null;
        try {
            // Only the id column is fetched, since presence is all that is checked.
            cursor = getProvider().query(table, new String[] { "id" }, "process_name=?", new String[] { processName }, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            handleException(e);
            return false;
        } finally {
            // Closing in finally frees the cursor on success, failure or early return alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int getCount() {
        Cursor cursor = null;
        try {
            cursor = getProvider().query(table, new String[] { "id" }, null, null, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            handleException(e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Every entry, newest first. */
    public List getAll() {
        Cursor cursor = null;
        try {
            cursor = getProvider().queryOrdered(table, new String[] { "id", "process_name", "title", "checked" }, null, null,
                    null, null, "id DESC");
            // A null cursor from the provider is treated as having no rows.
            return cursor == null ? new ArrayList() : readRecords(cursor);
        } catch (Exception e) {
            handleException(e);
            return new ArrayList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** A failed read or write is logged; the caller gets its empty answer. */
    protected void handleException(Exception e) {
        e.printStackTrace();
    }
}
