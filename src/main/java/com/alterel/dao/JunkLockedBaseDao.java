/*
 * Owns the SQLite table of locked junk entries (id, type, file path, status) and converts its rows
 * into JunkLockedModel objects. queryWithColumns runs an unfiltered query on a named table and
 * passes the cursor to readRecords, whose rows reach parseModel through parseRecord.
 * JunkLockedDaoImp builds its cache on this query.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.model.JunkLockedModel;

import java.util.List;

/**
 * 锁定的垃圾
 * 
 *
 */
public class JunkLockedBaseDao extends AbstractCursorDao
{

	private Context context;

	public JunkLockedBaseDao(Context context)
	{
		super(context, TABLE_NAME);
		this.context = context;
	}
	

	@Override
	public void onCreate(SQLiteDatabase db)
	{
        StringBuffer sql = new StringBuffer();
        // No primary key or uniqueness is declared, so the same id or file path can appear in
        // several rows.
        sql.append("CREATE TABLE IF NOT EXISTS ")
  	       .append(TABLE_NAME)
  	       .append("(")
  	         .append(FIELD_ID)
   	       .append(" INTEGER,")
   	         .append(FIELD_TYPE)
    	       .append(" INTEGER,")
    	         .append(FIELD_FILEPATH)
     	        .append(" TEXT,")
     	        .append(FIELD_STATUS)
     	        .append(" INTEGER")
  	       .append(")");

        db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// An upgrade only reruns the IF NOT EXISTS create, keeping the existing table and its
		// rows.
		onCreate(db);
	}

	@Override
	protected Object parseRecord(Cursor cursor)
	{
		return parseModel(cursor);
	}
	
	protected JunkLockedModel parseModel(Cursor cursor)
	{
		JunkLockedModel model = null;
		if (cursor != null && cursor.getCount() > 0)
		{
			// moveToNext advances the cursor before reading, so the model comes from the row after
			// the current position. null is returned when no such row exists.
			if(cursor.moveToNext()){
			 model = new JunkLockedModel(0);
			 int index = cursor.getColumnIndex(FIELD_ID);
			if (index > -1)
			{
				model.setId(cursor.getInt(index));
			}
		    index = cursor.getColumnIndex(FIELD_TYPE);
			if (index > -1)
			{
				model.setId(cursor.getInt(index));
			}
			index = cursor.getColumnIndex(FIELD_STATUS);
	        if (index > -1)
	        {
	    	  model.setStatus(cursor.getInt(index));
	        } 
			index = cursor.getColumnIndex(FIELD_FILEPATH);
		    if (index > -1)
		    {
		    	model.setFilePath(cursor.getString(index));
		    }
			}
		}
		return model; 
	}
	
	
	protected List queryWithColumns(String tableName, String orderBy, String... columns){
		List list = null;
		ProviderAccess provider = this.getProvider();
		if(provider != null){
			Cursor cur = null;
			try{
				 // No selection is applied, so every row of the table is read; only the column
				 // list and order clause vary.
				 cur =	provider.queryOrdered(tableName, columns, null, null, null, null, orderBy);
				 if(null != cur){
					 list = readRecords(cur);
				 }
				 
			}catch(RuntimeException e){
				
			}finally{
				// The cursor is closed whether reading succeeded or not, and failures from close
				// are only printed.
				if(cur != null){
					try {
						cur.close();
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error e) {
				        e.printStackTrace();
				    }
				}
			}
		}
		// null means the provider was missing, the cursor was null, or a RuntimeException
		// occurred; otherwise this is the result of readRecords.
		return list;
		
	}
	
	
	private static final String TABLE_NAME = "t_junk_locked";
	
	private static final String FIELD_ID   = "id";
	
	private static final String FIELD_TYPE = "type";
	
	private static final String FIELD_STATUS = "status";
	
	private static final String FIELD_FILEPATH = "filepath";


	

}
