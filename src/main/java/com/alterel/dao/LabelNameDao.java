/*
 * Caches app label names per package in the SQLite table labelname_cache, reading and writing
 * through the ProviderAccess returned by the base class's getProvider. Rows are added by
 * saveIfAbsent, which inserts only when no row has the same pkgname. They are read back by getAll
 * through queryList, and readModel turns each row into a LabelNameModel by way of parseRecord.
 * Each query, delete and save method returns null or false when no provider is available or a call
 * throws.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.func.cache.LabelNameModel;

import java.util.List;

public class LabelNameDao extends AbstractCursorDao {

    public LabelNameDao(Context context) {
        super(context, "labelname_cache");
    }
    
	@Override
	protected Object parseRecord(Cursor c) {
		return readModel(c);
	}

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.createTable(db);
    }
    
    /**
     * IF NOT EXISTS lets both onCreate and onUpgrade call this without failing on an existing
     * table. id is filled by autoincrement, which is why toContentValues never writes it.
     */
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS labelname_cache " +
                "(id integer primary key autoincrement," +
        			" pkgname string," +   
                    " labelname string," + 
                    " updatetime long)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.createTable(db);
    }

    /**
     * Maps the cursor's current row to a model without moving the cursor, and returns null when
     * the cursor is null or empty. Each column is read only if the projection includes it, so a
     * cursor that selects only id yields a model with just labelId set.
     */
    protected LabelNameModel readModel(Cursor c) {
    	LabelNameModel m = null;
        if (c != null && c.getCount() > 0) {
        	m = new LabelNameModel();
	        int idx = -1;
            if ((idx = c.getColumnIndex("pkgname")) > -1) {
            	m.name = c.getString(idx);
	        }
            
            if ((idx = c.getColumnIndex("id")) > -1) {
                m.labelId = c.getInt(idx);
            }
	        
	        if ((idx = c.getColumnIndex("labelname")) > -1) {
	            m.label = c.getString(idx);
	        }
	        
	        if ((idx = c.getColumnIndex("updatetime")) > -1) {
	            m.timestamp = c.getLong(idx);
	        }
        }
        return m;
    }
    
    /**
     * Returns every row, newest id first, or null when the query could not run.
     */
    public List getAll() {
        return this.queryList("labelname_cache", "id DESC", "id", "pkgname", "labelname", "updatetime");
    }
    
    /**
     * Returns null rather than an empty list when there is no provider, the query yields no
     * cursor, or any step throws. The cursor is closed in finally in every case, and errors from
     * close are only logged.
     */
    protected List queryList(String table, String orderBy, String... columns) {
        List models = null;
        final ProviderAccess provider = this.getProvider();
        if (provider != null) {
            Cursor cursor = null;
            try {
            	cursor = provider.queryOrdered(table, columns, null, null, null, null, orderBy);
            	if (cursor != null) {
		            models = this.readRecords(cursor);
            	}
            } catch (Exception e) {
                e.printStackTrace();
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
        return models;
    }

    /**
     * Reports true only if at least one row was removed, so an already empty table gives false.
     */
    public boolean deleteAll() {
    	final ProviderAccess provider = this.getProvider();
        if (provider != null) {
            try {
                return provider.delete("labelname_cache", null, null) > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 删除成功返回true
     */
    public boolean deleteById(final long id) {

        final ProviderAccess provider = this.getProvider();
        if (provider != null) {
            try {
                // The id is passed as a bound string argument. An exception is swallowed and
                // reported as false, the same as when no row matched.
                final int count = provider.delete("labelname_cache", "id=?", new String[]{id + ""});
                return count > 0;
            } catch (Exception e) {
            }
        }
        return false;
    }
    
    /**
     * 删除成功返回true
     */
    public boolean deleteByPkgName(final String pkgname) {
        final ProviderAccess provider = this.getProvider();
        if (provider != null) {
            try {
                // Concatenating with an empty string turns a null pkgname into the text null, so a
                // null argument matches only rows whose pkgname is literally that word.
                final int count = provider.delete("labelname_cache", "pkgname=?", new String[]{pkgname + ""});
                return count > 0;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Returns true only when a new row was inserted. An existing row for the same pkgname is left
     * untouched and gives false, as do a null model, a null label or a null name.
     */
    public boolean saveIfAbsent(final LabelNameModel model) {
    	if (model == null || model.label == null || model.name == null) {
			return false;
		}
        
        boolean rst = false;
        final ProviderAccess provider = this.getProvider();
        if (provider != null) {
            Cursor cursor = null;
            try {
                // Only id is fetched because the row count alone decides whether to insert.
                cursor = provider.queryOrdered("labelname_cache", new String[]{"id"}, "pkgname=?", new String[]{model.name + ""}, null, null, null);
                if (cursor == null || cursor.getCount() == 0) {
                    final long id = provider.insert("labelname_cache", null, this.toContentValues(model));
                    // -1 is treated as a failed insert and any other id as success.
                    rst = -1 != id;
                }
            } catch (Exception e) {
                e.printStackTrace();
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

	/**
	 * Writes pkgname, labelname and updatetime but never id, and the caller must pass a non-null
	 * model.
	 */
	public ContentValues toContentValues(LabelNameModel m) {
        final ContentValues cv = new ContentValues();
        cv.put("pkgname", m.name);
        cv.put("labelname", m.label);
        cv.put("updatetime", m.timestamp);
        return cv;
	}
}
