/*
 * Turns table-based DAO calls into ContentResolver calls on the base URI plus the table as a path
 * segment. Each operation builds that URI through buildUri, which on some Android versions first
 * acquires a ContentProviderClient for the authority and keeps it in a static map shared by all
 * instances. The resolver call then runs through ProcessRole.callAsService inside a try that drops
 * RuntimeException, leaving the default result in place.
 */
package com.alterel.dao;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import java.util.HashMap;

/**
 * Wraps ContentResolver calls for one base URI plus a table name. Failures are never thrown: reads
 * return null, update and delete return -1, and insert returns -1. The provider's code runs in the
 * service role (see ProcessRole.callAsService).
 */
public class ProviderAccess {
    /**
     * lock guards clientCache, a map from authority to ContentProviderClient created on first use
     * and shared by every instance.
     */
    private static Object lock = new Object();
    private static HashMap clientCache = null;
    private Uri uri = null;
    private Context context = null;
    private ContentResolver resolver = null;

    /**
     * Continues only on Gingerbread (SDK 9 to 10) or Jelly Bean (SDK 16 to 18); other versions, a
     * null uri or an empty authority return at once. One client per authority is acquired and
     * kept; a null client is not stored, so the next call tries again.
     */
    private static void acquireClient(Uri uri) {
        if (((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD || Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)) || null == uri) {
            return;
        }
        String authority = uri.getAuthority();
        if (TextUtils.isEmpty(authority)) {
            return;
        }
        synchronized (lock) {
            if (null == clientCache) {
                clientCache = new HashMap();
            }
            ContentProviderClient cached = (ContentProviderClient)clientCache.get(authority);
            if (null != cached) {
                return;
            }
            ContentProviderClient client = MoSecurityApplication.getInstance().getContentResolver()
            .acquireContentProviderClient(uri);
            if (null == client) {
                return;
            }
            clientCache.put(authority, client);
        }
    }
    
    /**
     * context must be non-null, since its ContentResolver is fetched here and reused for every
     * call.
     */
    public ProviderAccess(Context context, Uri uri){
        this.uri = uri;
        this.context = context;
        this.resolver = this.context.getContentResolver();
    }
    
    /**
     * Appends the table as one more path segment, so a base path /common and table app_info_cache
     * give /common/app_info_cache.
     */
    private Uri buildUri(String table){
        Uri dstUri = uri.buildUpon().appendPath(table).build();
        acquireClient(dstUri);
        return dstUri;
    }
    
    public Cursor query(String table, String[] columns, String selection, 
            String[] selectionArgs, String sortOrder){
        Cursor cursor = null;
        try{
            // A RuntimeException from the provider or callAsService is dropped and null is
            // returned.
            cursor = ProcessRole.callAsService(() -> resolver.query(buildUri(table), columns, selection, selectionArgs, sortOrder));
        }
        catch(RuntimeException e){
        }
        return cursor;
    }
    
    public Cursor queryOrdered(String table, String[] columns, String selection, 
            String[] selectionArgs, String groupBy, String having,
            String orderBy){
        // Rejects groupBy and having outside the try, so this exception does reach the caller;
        // orderBy is passed to the resolver as the sort order.
        if(!TextUtils.isEmpty(groupBy) || !TextUtils.isEmpty(having)){
            throw new RuntimeException("not support args");
        }
        Cursor cursor = null;
        try{
            cursor = ProcessRole.callAsService(() -> resolver.query(buildUri(table), columns, selection, selectionArgs, orderBy));
        }
        catch(RuntimeException e){
        }
        return cursor;
    }
    
    public int update(String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        int count = -1;
        try{
            count = ProcessRole.callAsService(() -> resolver.update(buildUri(table), values, whereClause, whereArgs));
        }
        catch(RuntimeException e){
        }
        return count;
    }
    
    public int delete(String table, String whereClause, String[] whereArgs){
        int count = -1;
        try{
            count = ProcessRole.callAsService(() -> resolver.delete(buildUri(table), whereClause, whereArgs));
        }
        catch(RuntimeException e){
        }
        return count;
    }
    
    public long insert(String table, String nullColumnHack, ContentValues initialValues){
        long ret = -1;
        try{
            Uri rtn = ProcessRole.callAsService(() -> resolver.insert(buildUri(table), initialValues));
            // Returns 1 for any non-null URI rather than a row id, so callers can only compare
            // against -1.
            ret = (rtn != null)?1:-1;
        }
        catch(RuntimeException e){
        }
        return ret;
    }
}
