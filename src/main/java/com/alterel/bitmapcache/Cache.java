/*
 * Process-wide two-level bitmap cache: a byte-bounded LRU memory cache sized in initialize, backed
 * by a 15-entry soft-reference map that receives the LRU's evictions. getBitmap checks memory
 * first and promotes soft hits back into memory. clearForActivity drops every holder tied to an
 * activity id and records the id, so LoadResultHandler stops caching its results. Nothing is
 * stored until initialize creates the memory cache.
 */
package com.alterel.bitmapcache;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Iterator;

public class Cache {
    /**
     * Ids passed to clearForActivity; results carrying these ids are no longer put into the cache.
     */
    public static HashSet sDestroyedActivities;
    private static int sMaxSize;
    private static BitmapLruCache sMemoryCache;
    static BitmapLinkedHashMap sSoftCache;

    static {
        sMemoryCache = null;
        sSoftCache = new BitmapLinkedHashMap(15, 0.75f, true);
        sMaxSize = 0;
        sDestroyedActivities = new HashSet();
    }

    @SuppressLint({"NewApi"})
    public static void initialize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Falls back to 24 when the activity manager is missing or the query throws.
        int memoryClass = 24;
        if (am != null) {
            try {
                memoryClass = am.getMemoryClass();
            } catch (Exception e) {
            }
        }
        // One sixth of the per-app memory class, capped at 20 MiB: a class of 64 gives 11184810
        // bytes, while 192 gives 33554432, which is cut to 20971520.
        sMaxSize = (1048576 * memoryClass) / 6;
        if (sMaxSize > 20971520) {
            sMaxSize = 20971520;
        }
        sMemoryCache = new BitmapLruCache(sMaxSize);
    }

    public static void putBitmap(String name, BitmapHolder bitmap) {
        if (name != null && bitmap != null && sMemoryCache != null) {
            sMemoryCache.put(name, bitmap);
        }
    }

    public static BitmapHolder getBitmap(String name) {
        SoftReference ref;
        if (name == null) {
            return null;
        }
        if (name != null && sMemoryCache != null) {
            BitmapHolder b = null;
            BitmapHolder result = (BitmapHolder) sMemoryCache.get(name);
            if (result != null) {
                // Removing and re-inserting the hit makes it the newest entry.
                sMemoryCache.remove(name);
                sMemoryCache.put(name, result);
            } else {
                synchronized (sSoftCache) {
                    ref = (SoftReference) sSoftCache.get(name);
                    if (ref != null) {
                        b = (BitmapHolder) ref.get();
                        if (b != null) {
                            // The soft hit is promoted into memory and taken out of the soft map;
                            // the lock on sSoftCache is reentrant, so an eviction spilled by this
                            // put can lock it again on the same thread.
                            putBitmap(name, b);
                            sSoftCache.remove(name);
                            return b;
                        }
                        // The referent was collected, so the empty reference is discarded.
                        sSoftCache.remove(name);
                    }
                    b = null;
                }
                return b;
            }
            return result;
        }
        return null;
    }

    public static void clearForActivity(int activityId) {
        SoftReference info;
        sDestroyedActivities.add(Integer.valueOf(activityId));
        // Iterating a snapshot of the keys lets entries be removed from the live cache inside the
        // loop.
        Iterator it = sMemoryCache.snapshot().keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String key = (String) it.next();
            if (key != null) {
                BitmapHolder holder = (BitmapHolder) sMemoryCache.get(key);
                if (holder != null && holder.removeKey(activityId)) {
                    sMemoryCache.remove(key);
                    holder.recycleIfEmpty();
                }
            }
        }
        synchronized (sSoftCache) {
            // sSoftCache is in access order, so each get below reorders it; walking a copy keeps
            // the iteration valid while entries are read and removed.
            BitmapLinkedHashMap tmpcache = new BitmapLinkedHashMap(sSoftCache);
            Iterator softIterator = tmpcache.keySet().iterator();
            while (true) {
                if (!softIterator.hasNext()) {
                    break;
                }
                String key = (String) softIterator.next();
                if (key != null && (info = (SoftReference) sSoftCache.get(key)) != null && info.get() != null && ((BitmapHolder) info.get()).removeKey(activityId)) {
                    sSoftCache.remove(key);
                    ((BitmapHolder) info.get()).recycleIfEmpty();
                    info.clear();
                }
            }
        }
        // Requests a collection so released bitmaps and soft references can be reclaimed.
        System.gc();
    }
}
