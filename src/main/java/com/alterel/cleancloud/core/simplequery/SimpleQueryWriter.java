/*
 * Persists query results as rows in the simple-query cache table, through a ContentDatabaseProxy
 * pointed at the cache content URI. Each item contributes its package name, the shared write
 * timestamp and its state text. All rows go in one bulk insert.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.alterel.cleancloud.core.base.ContentDatabaseProxy;
import com.alterel.cleancloud.core.base.DatabaseHolder;

import java.util.Collection;
import java.util.Iterator;

public class SimpleQueryWriter
{
    private String tableName = "";
    private ContentDatabaseProxy cacheWriter;


    public SimpleQueryWriter(Context context, SimpleQueryConfig config,
                                        DatabaseHolder session)
    {
        Uri cacheInsertUri = SimpleQueryUris.buildUri(config, config.getCloudConfig().getAppId());
        this.cacheWriter = new ContentDatabaseProxy(context, cacheInsertUri, session);
        // The table name comes from a static on SimpleQueryConfig, not from the config passed in.
        this.tableName = SimpleQueryConfig.getTableName();
    }


    /**
     * Returns false without touching the database for a null or empty collection. Otherwise it
     * returns true once bulkInsert returns; the insert's own outcome does not affect the result.
     */
    public boolean write(@SuppressWarnings("rawtypes") Collection items)
    {
        if (null == items)
            return false;
        if (0 == items.size())
            return false;

        ContentValues[] singleRowValues = new ContentValues[items.size()];

        // One timestamp is taken before the loop, so every row of a batch carries the same time
        // value.
        long now = System.currentTimeMillis();
        @SuppressWarnings("rawtypes")
        Iterator it = items.iterator();
        int offset = 0;
        while (it.hasNext())
        {
            // Items must be QueryItem with a PackageKey key. Anything else throws
            // ClassCastException before any row is inserted.
            QueryItem item = (QueryItem) it.next();

            PackageKey packageKey = (PackageKey)item.pkgKey;
            String pkg  = packageKey.pkg;
            ContentValues v = new ContentValues();

            v.put("pkg", pkg);
            v.put("time", now);
            v.put("value", item.state.text);
            singleRowValues[offset++]=v;
        }

        cacheWriter.bulkInsert(tableName, singleRowValues);
        return true;
    }

}
