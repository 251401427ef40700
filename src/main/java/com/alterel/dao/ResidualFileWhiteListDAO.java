/*
 * Keeps a whitelist of process names for residual files in the ResidualFileWhiteList table,
 * building on ProcessModelBaseDAO for provider access and its lookup and removal methods. Each
 * process name goes through normalizeProcessName before it is stored, queried, checked or removed,
 * so all paths compare the same form. Rows come back as ProcessModel objects through readModel,
 * tagged with type 1000. The model's pid travels through the checked column on the way in and out.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.func.process.ProcessModel;

public class ResidualFileWhiteListDAO extends ProcessModelBaseDAO {
    
    public ResidualFileWhiteListDAO(Context context)
    {
        super(context, "ResidualFileWhiteList");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.createTable(db);
    }
    
    @Override
    protected Object parseRecord(Cursor c) {
		return this.readModel(c);
	}
    
    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets both onCreate and onUpgrade run this statement against an existing
        // table.
        final StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ResidualFileWhiteList").append("(")
           .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
           .append("title TEXT,")
           .append("process_name TEXT,")
           .append("checked INTEGER")
           .append(")");

        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.createTable(db);
    }
    
    /**
     * Reports true both when a new row is added and when a row with the same normalized process
     * name already exists. It returns false for a null model, no provider, a failed insert or an
     * exception.
     */
    public boolean saveIfAbsent(ProcessModel model)
    {
        if (model == null) {
            return false;
        }
        
        boolean rst = false;
        ProviderAccess provider = getProvider();
        if (provider != null) {
            Cursor cursor = null;
            try {
                // The lookup uses the normalized package name so it matches what toContentValues
                // stores. Several columns and an ordering are requested, but only the row count is
                // used.
                cursor = provider.queryOrdered(
                        "ResidualFileWhiteList",
                        new String[]{"id","process_name","title", "checked"},
                        "process_name=?",
                        new String[]{
                                "" + normalizeProcessName(model.getPackageName())
                        },
                        null,
                        null,
                        "id DESC");
                if (cursor == null || cursor.getCount() == 0)
                {
                    final long id = provider.insert("ResidualFileWhiteList", null, this.toContentValues(model));
                    // -1 is treated as a failed insert.
                    rst = -1l != id;
                } else {
                    rst = true;
                }
            } catch (Exception e) {
                handleException(e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return rst;
    }

    @Override
    public boolean removeByProcessName(String processName)
    {
        // Normalizes first so removal matches the stored form, so A.B/C is looked up as a.b/c.
        return super.removeByProcessName(normalizeProcessName(processName));
    }

    @Override
    public ContentValues toContentValues(ProcessModel m)
    {
        final ContentValues cv = new ContentValues();
        cv.put("process_name", normalizeProcessName(m.getPackageName()));
        cv.put("title", m.getLabel()); 
		// The model's pid is stored in checked, and readModel reads it back into pid.
		cv.put("checked", Long.valueOf(m.getPid()));
        return cv;
    }

    @Override
    public boolean containsProcessName(String processName)
    {
        // Normalizes the same way as the stored values, so a name differing only in letter case
        // after a slash still matches.
        return super.containsProcessName(normalizeProcessName(processName));
    }

    /**
     * Returns null for a null or empty cursor, and otherwise maps the current row without moving
     * the cursor. pid is first set from id and then overwritten from checked when that column is
     * present, so with the full projection the stored checked value wins.
     */
    @Override
    protected ProcessModel readModel(Cursor c)
    {
        ProcessModel model = null;
        if (c != null && c.getCount() > 0) {
            model = new ProcessModel();
            int idx = -1;
            if ((idx = c.getColumnIndex("id")) > -1) {
                model.setPid((long) c.getInt(idx));
            }

            if ((idx = c.getColumnIndex("process_name")) > -1) {
                model.setPackageName(c.getString(idx));
            }

            if ((idx = c.getColumnIndex("title")) > -1) {
                model.setLabel(c.getString(idx));
            }
            
            if ((idx = c.getColumnIndex("checked")) > -1) {
                model.setPid(c.getLong(idx));
            }
            
            // Every model read from this table carries type 1000.
            model.type = 1000;
        }
        return model;
    }
    
    /**
     * Lowercases the name only when it contains a slash, so com.Foo/Bar becomes com.foo/bar while
     * com.Foo, null and the empty string come back unchanged.
     */
    protected String normalizeProcessName(String pkgname)
    {
        String s = pkgname;
        if (!TextUtils.isEmpty(s) && s.contains("/")) {
            s = s.toLowerCase();
        }
        return s;
    }
}
