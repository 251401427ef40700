/*
 * Maps content-provider style query, insert, update, delete and bulk insert calls onto a
 * SQLiteDatabase supplied by the subclass, using the Uri's last path segment as the table name.
 * Each call fetches the database afresh. A call returns null or 0 when the database is missing or
 * the table name is empty. Inserts use plain insert unless setReplaceOnInsert(true) switches them
 * to replace.
 */
package com.alterel.cleancloud.core.base;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * base content provider. sub classes should implement getDatabase().
 */
public abstract class SqliteContentProviderBase{
    private Context context;
    private boolean replaceOnInsert = false;
    public SqliteContentProviderBase(Context context){
        this.context = context;
    }
    
    public void setReplaceOnInsert(boolean replaceOnInsert){
        this.replaceOnInsert = replaceOnInsert;
    }
    public String getTableName(Uri uri){
        // A Uri whose path ends in /items gives the table name items; a Uri with no path segments
        // gives null, which callers treat as empty.
        return uri.getLastPathSegment();
    }
    public String getMimeType(Uri uri){
        return null;
    }
    
    public Cursor queryTable(Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder){
        Cursor rc = null;
        SQLiteDatabase db = getDatabase();
        if(db != null){
            String tableName = getTableName(uri);
            if(!TextUtils.isEmpty(tableName)){
                // Grouping and having are passed as null, so only the selection and the sort order
                // shape the query.
                rc = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
            }
        }
        return rc;
    }
    
    public Uri insertRow(Uri uri, ContentValues values) {
        Uri rc = null;
        SQLiteDatabase db = getDatabase();
        if(db != null){
            String tableName = getTableName(uri);
            if(!TextUtils.isEmpty(tableName)){
                long rowID = insertOrReplace(db, tableName, values);
                // insert and replace report failure as -1, so only a real row id yields a Uri with
                // that id appended.
                if (rowID > -1){
                    rc = ContentUris.withAppendedId(uri, rowID);
                }
            }
        }
        return rc;
    }
    
    private long insertOrReplace(SQLiteDatabase db, String tableName, ContentValues values){
        long rowId;
        if(replaceOnInsert){
            rowId = db.replace(tableName, null, values);
        }else{
            rowId = db.insert(tableName, null, values);
        }
        return rowId;
    }

    public int deleteRows(Uri uri, String where, String[] whereArgs) {
        int rc = 0;
        SQLiteDatabase db = getDatabase();
        if(db != null){
            String tableName = getTableName(uri);
            if(!TextUtils.isEmpty(tableName)){
                rc = db.delete(tableName, where, whereArgs);
            }
        }
        return rc;
    }

    public int updateRows(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int rc = 0;
        SQLiteDatabase db = getDatabase();
        if(db != null){
            String tableName = getTableName(uri);
            if(!TextUtils.isEmpty(tableName)){
                rc = db.update(tableName, values, where, whereArgs);
            }
        }
        return rc;
    }
    
    public int bulkInsert(Uri uri, ContentValues[] values){
        int rc = 0;
        SQLiteDatabase db = getDatabase();
        if(db == null){
            return rc;
        }
        
        String tableName = getTableName(uri);
        if(TextUtils.isEmpty(tableName)){
            return rc;
        }
        
        try{
            // All rows go in one transaction. The count is values.length only if the loop
            // finishes. An exception or Error skips setTransactionSuccessful, so endTransaction
            // rolls every row back and 0 is returned. Rows that report -1 without throwing still
            // count.
            db.beginTransaction();
            for(ContentValues cv : values){
                insertOrReplace(db, tableName, cv);
            }
            rc = values.length;
            db.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }catch(Error e){
            e.printStackTrace();
        }finally{
            try{
                db.endTransaction();
            }catch(Exception e){
                e.printStackTrace();
            }catch(Error e){
                e.printStackTrace();
            }
        }
        return rc;
    }
    
    /**
     * Called at the start of every operation; returning null makes the operation do nothing.
     */
    public abstract SQLiteDatabase getDatabase();
}
