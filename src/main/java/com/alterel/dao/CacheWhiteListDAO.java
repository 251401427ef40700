/*
 * Keeps a CacheWhiteList table of process entries, each with a title, process name and checked
 * value, and converts them to and from ProcessModel. insertIfAbsent adds an entry only when no row
 * with the same process name exists yet.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.func.process.ProcessModel;

public class CacheWhiteListDAO extends ProcessModelBaseDAO {

	@Override
	protected Object readRow(Cursor cursor) {
		return readModel(cursor);
	}
	
	public CacheWhiteListDAO(Context ctx) {
		// Table name for the base class, matching the literal used in createTable and
		// insertIfAbsent.
		super(ctx, "CacheWhiteList");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	public void createTable(SQLiteDatabase db) {
		
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS CacheWhiteList").append("(");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("title TEXT,");
		sql.append("process_name TEXT,");
		sql.append("checked INTEGER");
		sql.append(")");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// CREATE TABLE IF NOT EXISTS leaves an existing table and its rows untouched on upgrade.
		createTable(db);
	}
	
	public boolean insertIfAbsent(ProcessModel model) {
		boolean ret = false;
		
		if (model != null) {
			ProviderAccess pa = this.getProvider();
			if (pa != null) {
				Cursor cur = null;
				try {
					cur = pa.queryOrdered(
							"CacheWhiteList", 
							new String[] {"id", "process_name", "title", "checked"}, 
							"process_name=?", 
							new String[] {""+model.getPackageName()}, 
							null, 
							null, 
							"id DESC");
					// Returns true both when the process name is already stored and when insert
					// gives a row id other than -1; a null model, missing provider or exception
					// leaves it false.
					if (cur != null && cur.getCount() != 0) {
						ret = true;
					}
					else {						
						long id = pa.insert("CacheWhiteList", null, toContentValues(model));
						if (id != -1) {
							ret = true;
						}
					}
				}
				catch (Exception ex) {
					handleException(ex);
				}
				finally {
					if (cur != null) {
						try {
							cur.close();
						}catch (Exception e) {
							e.printStackTrace();
						}catch (Error e) {
							e.printStackTrace();
						}
					}
				}		
			}
		}
		
		return ret;
	}

	@Override
	public ContentValues toContentValues(ProcessModel model) {
		ContentValues values = new ContentValues();
		values.put("process_name", model.getPackageName());
		values.put("title", model.getLabel());
		// killType is stored in the checked column, and readModel reads it back from there.
		values.put("checked", model.killType);
		return values;
	}

	@Override
	protected ProcessModel readModel(Cursor cursor) {
		
		if (cursor == null || cursor.getCount() <= 0) {
			return null;
		}
		
		ProcessModel model = new ProcessModel();
		int index;
		
		// The table's row id, read as an int and widened to long, is stored as the model's pid.
		index = cursor.getColumnIndex("id");
		if (index > -1) {
			long pid = (long) cursor.getInt(index);
			model.setPid(pid);
		}

		index = cursor.getColumnIndex("process_name");
		if (index > -1) {
			model.setPackageName(cursor.getString(index));
		}
		
		index = cursor.getColumnIndex("title");
		if (index > -1) {
			model.setLabel(cursor.getString(index));
		}
		
		index = cursor.getColumnIndex("checked");
		if (index > -1) {
			model.killType = cursor.getInt(index);
		}

		return model;
	}

}
