/*
 * Keeps a white list of package names in one SQLite table and maps its rows to ProcessModel
 * objects. insertIfAbsent looks a package up by its process_name column and, when no row exists,
 * inserts one holding only that name. parseModel turns the current cursor row back into a model,
 * reading only the columns the cursor contains.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.func.process.ProcessModel;

public class JunkApkWhiteListDAO extends ProcessModelBaseDAO
{

	public JunkApkWhiteListDAO(Context context)
	{
		super(context, TABLE_JUNK);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		createTable(db);
	}

	public void createTable(SQLiteDatabase db)
	{
		StringBuffer sql = new StringBuffer();
		// The id is autoincremented. title and checked are declared, but toContentValues puts only
		// the process column, so rows it creates leave them null.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_JUNK).append("(").append(FIELD_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(FIELD_TITLE).append(" TEXT,")
				.append(FIELD_PROCESS).append(" TEXT,").append(FIELD_CHECKED).append(" INTEGER").append(")");

		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// An upgrade only runs the IF NOT EXISTS create, so existing rows and columns stay as they
		// are.
		createTable(db);
	}

	/**
	 * pkg不存在，则插入一条记录
	 * 
	 * @return 记录已存在或插入成功时返回true
	 */
	public boolean insertIfAbsent(final ProcessModel model)
	{
		if (model == null)
		{
			return false;
		}
		boolean value = false;
		Cursor cursor = null;
		ProviderAccess provider = getProvider();
		if(provider == null){
		    return false;
		}
		try
		{
			// The package name is concatenated with an empty string, so a null name is searched
			// for as the literal text null.
			cursor = provider.queryOrdered(TABLE_JUNK, new String[] { FIELD_ID, FIELD_PROCESS, FIELD_TITLE,
					FIELD_CHECKED }, FIELD_PROCESS + "=?", new String[] { model.getPackageName() + "" }, null,
					null, FIELD_ID + " DESC");
			// A null cursor is treated like no match and leads to an insert. Insert returning -1
			// means failure; any other id counts as success, and so does an existing row.
			if (cursor == null || cursor.getCount() == 0)
			{
				if (-1L != provider.insert(TABLE_JUNK, null, toContentValues(model)))
				{
					value = true;
				}
			}
			else
			{
				value = true;
			}
		}
		catch (Exception e)
		{
			// value is set to true only after the query and insert succeed, so after any exception
			// the method returns false.
			handleException(e);
		}
		finally
		{
			if (cursor != null)
			{
				try
				{
					cursor.close();
				}
				catch (Exception ignored)
				{
					ignored.printStackTrace();
				}
				catch (Error ignored)
				{
					ignored.printStackTrace();
				}
			}
		}
		return value;
	}

	@Override
	public ContentValues toContentValues(ProcessModel model)
	{
		ContentValues values = new ContentValues();
		values.put(FIELD_PROCESS, model.getPackageName());
		return values;
	}

	@Override
	protected Object parseRecord(Cursor cursor)
	{
		return parseModel(cursor);
	}

	@Override
	protected ProcessModel parseModel(Cursor cursor)
	{
		ProcessModel model = null;
		// The cursor is read where it stands and is not moved; a null or empty cursor gives null.
		// Columns missing from the projection are skipped, and the model keeps its defaults for
		// them.
		if (cursor != null && cursor.getCount() > 0)
		{
			model = new ProcessModel();
			int id = cursor.getColumnIndex(FIELD_ID);
			if (id > -1)
			{
				model.setPid(cursor.getInt(id));
			}
			int process = cursor.getColumnIndex(FIELD_PROCESS);
			if (process > -1)
			{
				model.setPackageName(cursor.getString(process));
			}
			int title = cursor.getColumnIndex(FIELD_TITLE);
			if (title > -1)
			{
				model.setLabel(cursor.getString(title));
			}
			int checked = cursor.getColumnIndex(FIELD_CHECKED);
			if (checked > -1)
			{
				model.setPid(cursor.getLong(checked));
			}
			model.killType=1000;

		}
		return model;
	}

	private static final String TABLE_JUNK = "JunkApkWhiteList";
	private static final String FIELD_ID = "id";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_PROCESS = "process_name";
	private static final String FIELD_CHECKED = "checked";
}
