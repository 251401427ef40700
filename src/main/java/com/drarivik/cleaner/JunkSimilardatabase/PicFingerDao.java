/*
 * Reads and writes rows of the junkSimiarPicFinger table through a database supplied by the
 * caller. load turns rows into PicSimilarFingerCache objects in a map keyed by media id. save
 * inserts one new row per map value inside one transaction. Because save only inserts, repeated
 * saves leave several rows for a media id; load keeps the newest, and deleteAll empties the table.
 */
package com.drarivik.cleaner.JunkSimilardatabase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PicFingerDao {

	private SQLiteDatabase database;
	public PicFingerDao(SQLiteDatabase database){
		this.database = database;
	}
	
	/**删除表的所有数据*/
	public void deleteAll(){
		database.delete("junkSimiarPicFinger", null, null);
	}
	
	/**读取图片指纹*/
	public HashMap load(boolean isOnlySimilar) {
		Cursor cursor = null;
		HashMap result = new HashMap();
		try {
			if (database != null) {
				if (isOnlySimilar) {
					// 只读取相似的
					cursor = database.query("junkSimiarPicFinger", null, "is_simiar = ?", new String[] { "1" }, null, null, "last_modified DESC ");
				} else {
					// 读取所有的
					cursor = database.query("junkSimiarPicFinger", null, null, null, null, null, "last_modified DESC ");
				}
				while (cursor.moveToNext()) {
					// With all columns selected, index 0 is _id, so indexes 1 to 4 are media_id,
					// last_modified, finger and is_simiar in table order.
					long id = cursor.getLong(1);
					long lastModified = cursor.getLong(2);
					String finger = cursor.getString(3);
					boolean similar = cursor.getInt(4) ==1;
					PicSimilarFingerCache cache = new PicSimilarFingerCache(id, finger, lastModified, similar);
					// Rows come newest first, so the first row for a media_id is kept and
					// older rows with the same media_id are skipped.
					if (!result.containsKey(id)) {
						result.put(id, cache);
					}
				}
			}
		} catch (Exception ex) {
			// A read error is printed, and the rows read before it are still returned.
			ex.printStackTrace();
		} finally {
			try{
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception eEx) {
				
			}
		}
		return result;
	}

	/**把图片指纹存到数据库*/
	public void save(HashMap list) {
		if (list == null) {
			return;
		}
		
		if (database != null) {
			
			try {
				database.beginTransaction();
				Iterator iter = list.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					// Map keys are ignored; the stored media_id comes from the value's own id
					// field.
					PicSimilarFingerCache simiarFinger = (PicSimilarFingerCache)entry.getValue();
					if (simiarFinger != null) {
						ContentValues values = new ContentValues();
						values.put("media_id", simiarFinger.id);
						values.put("last_modified", simiarFinger.lastModified);
						values.put("finger", simiarFinger.finger);
						// The boolean is stored as 1 or 0, which load's is_simiar = 1 filter and
						// its getInt(4) == 1 check read back.
						values.put("is_simiar", simiarFinger.similar);
						database.insert("junkSimiarPicFinger", null, values);

					}
				}
				// Without this mark, endTransaction rolls back; an exception from any insert skips
				// it, so a failed save stores none of the map.
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

	}
}
