/*
 * Answers simple queries by package from local storage. query first lets the decoder fill records
 * from the bundled high-frequency database when SimpleQueryConfig is enabled. loadValues then
 * reads cached rows of time, value and pkg in pages, marks the matched items as answered and flags
 * stale ones as forced. save passes answers to SimpleQueryWriter, which shares the cache database
 * provider. activeQueries counts queries in progress, so clearIfIdle closes the databases only
 * when none is running.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alterel.cleancloud.core.base.CleanCloudReadOnlyHighFreqDB;
import com.alterel.cleancloud.core.base.DatabaseSession;
import com.alterel.cleancloud.core.util.IdListBuilder;
import com.alterel.cleancloud.core.util.LangUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

class SimpleQueryLocalCache
{

    private SimpleQueryDbProvider database;
    private CleanCloudReadOnlyHighFreqDB highFreqDatabase;
    private SimpleQueryDecoder resultHandler;
    /**
     * These are the age limits for cached rows: 7 days (604800000 ms) in general and 2 days
     * (172800000 ms) for state code 2. Both products fit in an int.
     */
    private long maxAgeMillis = 7 * 24 * 3600 * 1000;
    private long shortMaxAgeMillis = 2 * 24 * 3600 * 1000;
    private String language = "en"; // default
    /**
     * Raised before the sessions are taken and lowered in query's finally block, so it stays
     * balanced even when a lookup throws.
     */
    private AtomicInteger activeQueries = new AtomicInteger();
    private SimpleQueryWriter writer;

    public SimpleQueryLocalCache(Context context, SimpleQueryConfig config, SimpleQueryDecoder handler)
    {
        this.resultHandler = handler;

        this.database = new SimpleQueryDbProvider(context, config);
        this.highFreqDatabase = new CleanCloudReadOnlyHighFreqDB(context, config.getCloudConfig(), config.getDirectory());
        this.database.setIdleTimerEnabled(true);
        this.highFreqDatabase.setIdleTimerEnabled(true);
        this.writer = new SimpleQueryWriter(context, config, this.database);
    }

    public void clear()
    {
        this.database.close();
        this.highFreqDatabase.close();
    }

    public boolean clearIfIdle()
    {
        if (activeQueries.get() <= 0)
        {
            clear();
            return true;
        }
        return false;
    }

    public boolean save(@SuppressWarnings("rawtypes") Collection items)
    {
        if (null == items)
            return false;
        if (0 == items.size())
            return false;

        this.writer.write(items);
        return true;
    }

    public boolean query(@SuppressWarnings("rawtypes") Collection items)
    {
        activeQueries.incrementAndGet();
        DatabaseSession session = database.acquireSession();
        DatabaseSession session2 = highFreqDatabase.acquireSession();
        try
        {
            if (SimpleQueryConfig.isEnabled())
            {
                this.resultHandler.fillRecords(session2, items);
            }
            // The cache lookup runs after the high-frequency fill and sees the items as that fill
            // left them. It writes kind 3 into each item it answers.
            loadValues(session, items, 3);
        }
        finally
        {
            database.release(session);
            highFreqDatabase.release(session2);

            activeQueries.decrementAndGet();
        }

        return true;
    }

    public void setMaxAgeMillis(long millis)
    {
        // A value of zero keeps the current limit.
        if (millis != 0)
            maxAgeMillis = millis;
    }

    public void setExpiryMillis(long millis)
    {
        if (millis != 0)
            maxAgeMillis = millis;
    }

    private boolean isExpired(long now, long scanTime, int code)
    {
        // A zero clock or a zero scan time means the age is unknown, and the row is treated as
        // fresh.
        if (0 == now || 0 == scanTime)
            return false;
        // a scan time that is not in the past counts as expired
        if (now <= scanTime)
            return true;

        // Example: a row scanned 3 days ago is 259200000 ms old. That is expired for code 2 (limit
        // 172800000) but not for other codes (limit 604800000).
        if (2 == code)
        {
            return (now - scanTime >= shortMaxAgeMillis);
        }
        else
        {
            return (now - scanTime >= maxAgeMillis);
        }
    }

    private boolean loadValues(DatabaseSession session,
                               @SuppressWarnings("rawtypes") Collection items, int kind)
    {

        if (null == session
                || null == session.database)
            return false;
        SQLiteDatabase db = session.database;

        if (null == db || null == items || 0 == items.size())
            return false;

        Cursor c = null;


        @SuppressWarnings("unchecked")
        HashMap<String, QueryItem> map = new HashMap<String, QueryItem>(
                items.size());

        @SuppressWarnings("rawtypes")
        Iterator it = items.iterator();
        while (it.hasNext())
        {

            QueryItem item = (QueryItem) it.next();


            // Only items still unanswered, or whose state code is 3 or 0, are looked up. A later
            // item with the same package replaces an earlier one in the map, so only the last one
            // gets the answer.
            if (item.status != 0
                    || (null != item.state && 3 == item.state.code)
                    || (null != item.state && 0 == item.state.code))
            {
                PackageKey packageKey = (PackageKey) item.pkgKey;

                String pkg = packageKey.pkg;

                map.put(pkg, item);
            }
        }


        int pos = 0;
        String select = "select time, value ,pkg from " + SimpleQueryConfig.getTableName() + " where pkg in ";
        while (true)
        {

            Set s = map.keySet();
            // Each round asks IdListBuilder for the next page of keys, passing 96 and a page index
            // that grows by one. A null list ends the loop.
            String inList = IdListBuilder.build(s, 96,
                    pos++);
            if (null == inList)
                break;

            c = null;
            try
            {
                String sql = select + inList;

                c = db.rawQuery(sql, null);
                // An empty page moves on to the next one, and the finally block still closes the
                // cursor.
                if (null == c || 0 == c.getCount())
                    continue;

                while (c.moveToNext())
                {



                    QueryItem item = map.get(c.getString(2)); // pkg
                    // Rows whose item has no state are left unanswered.
                    if (null == item.state)
                        continue;

                    long scanTime = c.getLong(0);
                    String text = c.getString(1);
                    resultHandler.matchesPkg(text, item.state);
                    long now = System.currentTimeMillis();

                    item.status = 0;
                    item.kind = kind;

                    // forced comes from the row's age and the state code, so items with code 2 use
                    // the shorter limit.
                    item.forced = isExpired(now, scanTime, item.state.code);


                }
            }
            catch (SQLiteException e)
            {
                // A failed page is logged and the loop goes on with the next page. The method
                // still returns true.
                e.printStackTrace();
            }
            finally
            {
                if (null != c)
                    c.close();
            }
        }

        return true;
    }

    public boolean setLanguage(String language)
    {
        if (TextUtils.isEmpty(language))
            return false;

        this.language = LangUtils.normalize(language);
        return true;
    }

}
