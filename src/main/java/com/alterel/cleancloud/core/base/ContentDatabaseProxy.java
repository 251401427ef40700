/*
 * Sends bulk inserts either through a ContentResolver, when an authority Uri is set, or straight
 * into a SQLiteDatabase from the supplied DatabaseHolder. setUri picks the mode. A non-null Uri
 * fills a TableUriHolder and turns the provider path on. A null Uri drops the Uri holder and the
 * cached resolver, so later inserts go to the database. The resolver is fetched from the context
 * the first time a provider insert runs.
 */
package com.alterel.cleancloud.core.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContentDatabaseProxy{

    /**
     * Set only by setUri; true means inserts go through the content resolver.
     */
    private boolean useProvider = false;
    private volatile ContentResolver resolver = null; // cache and accessed by background threads
    protected Context context;
    /**
     * True here, so direct inserts use replace and overwrite rows that clash on a unique key; no
     * setter is shown.
     */
    private boolean replaceOnInsert = true;
    private TableUriHolder uriHolder = null;
    private DatabaseHolder holder = null;
    
    public ContentDatabaseProxy(Context context, Uri authorityUri, DatabaseHolder holder){
        this.context = context;
        setUri(authorityUri);
        this.holder = holder;
    }

    public void setUri(Uri authorityUri) {
        synchronized(this){
            if(authorityUri != null){
                if(uriHolder == null){
                    uriHolder = new TableUriHolder();
                }else{
                    // Reusing the holder first clears the table Uris built from the previous base
                    // Uri.
                    uriHolder.clear();
                }
                uriHolder.setBaseUri(authorityUri);
                useProvider = true;
            }else{
                if(useProvider){
                    useProvider = false;
                }
                if(uriHolder != null){
                    uriHolder.clear();
                    uriHolder = null;
                }
                if(resolver != null){
                    resolver = null;
                }
            }
        }
    }

    /**
     * Double-checked so that concurrent background callers fetch the resolver once; the volatile
     * field makes the assigned value visible to them.
     */
    private void ensureResolver(){
        if(this.resolver == null){
            synchronized(this){
                if(this.resolver == null){
                    this.resolver = this.context.getContentResolver();
                }
            }
        }
    }

    public SQLiteDatabase getDatabase(){
        SQLiteDatabase rc = null;
        if(holder != null){
            rc = holder.getDatabase();
        }
        return rc;
    }

    public Uri getUri(String tableName){
        return uriHolder != null ? uriHolder.getTableUri(tableName) : null;
    }

    public int bulkInsert(String tableName, ContentValues[] values){
        int rc = 0;
        if(useProvider){
            ensureResolver();
            Uri uri = getUri(tableName);
            // An unknown table or a missing resolver leaves the count at 0; a RuntimeException
            // from the provider is printed and also yields 0.
            if(uri != null && resolver != null){
                try{
                    rc = resolver.bulkInsert(uri, values);
                }catch(RuntimeException e){
                    e.printStackTrace();
                }
            }
        }else{
            // The session is held for the whole transaction and released afterwards, while the
            // database itself comes from getDatabase; a null holder or null database returns 0.
            DatabaseSession dbSession = null;
            if(holder != null){
                dbSession = holder.acquireSession();
            }
            SQLiteDatabase db = getDatabase();
            if(db != null){
                rc = bulkInsertInTransaction(db, tableName, values);
            }
            if(dbSession != null){
                holder.release(dbSession);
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
    
    /**
     * Returns values.length only when every row ran without throwing. Any exception or Error skips
     * setTransactionSuccessful, so endTransaction rolls the rows back and 0 is returned. Rows
     * whose insert or replace reports -1 still count.
     */
    private int bulkInsertInTransaction(SQLiteDatabase db, String tableName, ContentValues[] values){
        int rc = 0;
        try{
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
}
