/*
 * Coordinates package queries. query and queryWithCallback wrap caller items as QueryItem objects.
 * queryWithCallback first fills them from the local cache. queryInternal stamps the time, starts
 * background tasks, issues a request id and hands the batch to the BatchProcessor adapter. That
 * adapter calls back into queryItems, queryPkgsCached, isDoneItem and processBatch. Two
 * DelayedCheckTasks run on GlobalTaskRunner: one flushes the idle local cache, and the other moves
 * counters into the data store. init must be called before queries are accepted, and release stops
 * both tasks and flushes stats.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.GlobalTaskRunner;
import com.alterel.cleancloud.core.AppCpuSettings;
import com.alterel.cleancloud.core.base.TaskQueues;
import com.alterel.cleancloud.core.base.DelayedCheckTask;
import com.alterel.cleancloud.core.stats.CacheStats;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleQueryManager implements SimpleQueryHandler {
    private SimpleQueryTaskAdapter adapter;
    private SimpleQueryTimerPolicy dirPolicy = new SimpleQueryTimerPolicy(this);
    private DelayedCheckTask dirTask;
    private SimpleQueryDecoder decoder;
    /**
     * Guards a one-time start of pkgTask. flushPending clears it so that the next touch starts
     * pkgTask again.
     */
    private volatile boolean dirIndexed = false;
    private SimpleQueryTask dbQuery;
    private SimpleQueryDataStore dataStore;
    private String locale = "en";
    /**
     * Time of the latest query. Both policies read it as their last run time.
     */
    private volatile long lastTime = 0;
    private SimpleQueryIdlePolicy pkgPolicy = new SimpleQueryIdlePolicy(this);
    /**
     * Guards a one-time start of dirTask. processPending clears it so that the next touch starts
     * dirTask again.
     */
    private volatile boolean pkgIndexed = false;
    private DelayedCheckTask pkgTask;
    /**
     * Incremented before use, so the first request id is 1.
     */
    private AtomicInteger requestIds = new AtomicInteger();
    /**
     * Read by schedule without the lock. While false, query calls return false and policies cannot
     * post tasks.
     */
    private boolean started = false;
    private TaskQueues taskHelper;
    private SimpleQueryLocalCache localQuery;

    public SimpleQueryManager(Context context, SimpleQueryConfig config, SimpleQueryDecoder decoder) {
        this.decoder = decoder;
        this.taskHelper = new TaskQueues();
        this.dirTask = new DelayedCheckTask(this.dirPolicy);
        this.pkgTask = new DelayedCheckTask(this.pkgPolicy);
        this.dataStore = new SimpleQueryDataStore(config);
        this.adapter = new SimpleQueryTaskAdapter(this, context);
        this.localQuery = new SimpleQueryLocalCache(context, config, decoder);
        // The local cache starts with the app-wide language, while dbQuery takes its language from
        // config. setLanguage later overrides both.
        this.localQuery.setLanguage(AppCpuSettings.getInstance().getLanguage());
        this.dbQuery = new SimpleQueryTask(context, config, decoder);
        this.dbQuery.setKey(config.getFlags(), config.getUserTag(), config.getLanguage());
    }

    boolean schedule(Runnable r, long delay) {
        // Returns false once release() has cleared started, which stops a policy from posting
        // again after shutdown.
        if (!this.started) {
            return false;
        }
        GlobalTaskRunner.getInstance().remove(r);
        return GlobalTaskRunner.getInstance().postDelayed(r, delay);
    }

    final boolean flushPending() {
        // Clears the local cache only when it is idle. Only then are the queues reset and the flag
        // cleared, so the package task can start again on a later query.
        boolean ret = this.localQuery.clearIfIdle();
        if (ret) {
            this.taskHelper.reset();
            this.dirIndexed = false;
        }
        return ret;
    }

    /**
     * The time is set before the tasks start, so their first idle check sees the current query.
     */
    private void touch() {
        setLastTime(System.currentTimeMillis());
        initPkgIndex();
        initDirIndex();
    }

    private void initPkgIndex() {
        // The double check lets only one thread start pkgTask, without taking the lock once the
        // flag is set.
        if (!this.dirIndexed) {
            synchronized (this.pkgTask) {
                if (!this.dirIndexed) {
                    this.pkgTask.start();
                    this.dirIndexed = true;
                }
            }
        }
    }

    private void initDirIndex() {
        if (!this.pkgIndexed) {
            synchronized (this.dirTask) {
                if (!this.pkgIndexed) {
                    this.dirTask.start();
                    this.pkgIndexed = true;
                }
            }
        }
    }

    final boolean processPending() {
        // Clears the flag under the same lock used by initDirIndex, so the next query starts
        // dirTask again.
        synchronized (this.dirTask) {
            if (this.pkgIndexed) {
                this.pkgIndexed = false;
            }
        }
        synchronized (this.dataStore) {
            CacheStats stats = this.adapter.getStatistics();
            // With zero items, nothing is merged or reported. Otherwise dbQuery stats and adapter
            // stats go into the store, both counters are reset, and the store reports.
            if (stats.itemCount > 0) {
                this.dataStore.addStats(this.dbQuery.getStats());
                this.dbQuery.resetStats();
                this.dataStore.addStats(stats);
                this.adapter.resetCounters();
                this.dataStore.reloadConfig();
            }
        }
        // Always true, so the timer policy always sees this as busy.
        return true;
    }

    final long getLastTime() {
        return this.lastTime;
    }

    private void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    boolean queryItems(Collection collection, SimpleQueryCallback callback) {
        return this.dbQuery.query(collection, callback);
    }

    final boolean queryPkgsCached(Collection collection, SimpleQueryCallback callback) {
        // The callback is passed in but only the collection reaches the local cache.
        return this.localQuery.query(collection);
    }

    boolean isDoneItem(QueryItem item, SimpleQueryCallback callback) {
        // True for items still at the initial code 3 set by wrapItems, or for forced items.
        return item.state.code == 3 || item.forced;
    }

    boolean isCallbackCancelled(SimpleQueryCallback callback) {
        return callback != null && callback.isCancelled();
    }

    final void processBatch(Collection collection, SimpleQueryCallback callback, boolean lastItem, int requestId, int currIndex, int totalProcessed) {
        LinkedList records = null;
        int validItems = 0;
        int seenCount = 0;
        int dirCount = 0;
        int pkgCount = 0;
        // Items of kind 1 with status 0 and a state code other than 3 are collected for the local
        // cache. Forced items with a non-zero status and a code other than 3 are moved to status 0
        // and kind 3. For example an item with status 5, forced and code 2 becomes kind 3 and adds
        // one to validItems and one to dirCount.
        for (QueryItem item : (Collection<QueryItem>) collection) {
            if (item.status == 0 && item.kind == 1 && item.state != null && item.state.code == 1) {
            }
            if (item.status == 0 && item.kind == 1 && item.state != null && item.state.code != 3) {
                if (records == null) {
                    records = new LinkedList();
                }
                records.add(item);
            }
            if (item.status != 0 && item.forced && item.state != null && item.state.code != 3) {
                item.status = 0;
                item.kind = 3;
            }
            // Counting skips codes 3 and 0. Kinds other than 1, 2 and 3 add to validItems only.
            if (item.status == 0 && item.state != null && item.state.code != 3 && item.state.code != 0) {
                validItems++;
                switch (item.kind) {
                    case 1:
                        pkgCount++;
                        break;
                    case 2:
                        seenCount++;
                        break;
                    case 3:
                        dirCount++;
                        break;
                    default:
                        break;
                }
            }
        }
        // Counts are passed in the order seen, dir, pkg, then total.
        this.dataStore.addCounts(seenCount, dirCount, pkgCount, validItems);
        this.localQuery.save(records);
        // The whole batch is delivered, including items that were not counted.
        if (callback != null) {
            callback.onResult(requestId, collection, lastItem);
        }
    }

    public boolean init(boolean bEnable) {
        synchronized (this) {
            if (!this.started) {
                // The queue handler is set once, on the first init. The argument is not used.
                this.adapter.setHandler(this.taskHelper);
                this.started = true;
            }
        }
        return true;
    }

    public void release() {
        synchronized (this) {
            if (this.started) {
                // Stats are flushed before started is cleared and the tasks are removed, so
                // counters gathered so far still reach the store.
                processPending();
                this.started = false;
                this.taskHelper.release();
                this.adapter.stop();
                this.localQuery.clear();
                GlobalTaskRunner.getInstance().remove(this.dirTask);
                GlobalTaskRunner.getInstance().remove(this.pkgTask);
            }
        }
    }

    public boolean setCloudParam(String deviceId, int versionCode) {
        this.dbQuery.setCloudParam(deviceId, versionCode);
        return true;
    }

    public boolean setChannel(String mcc) {
        this.dbQuery.setChannel(mcc);
        return true;
    }

    private int nextRequestId() {
        return this.requestIds.incrementAndGet();
    }

    public void setDelay(long delay) {
        this.localQuery.setExpiryMillis(delay);
    }

    private Collection wrapItems(Collection items) {
        Collection wrapped;
        // Iterates under the caller's collection lock. Each item gets a fresh state with code 3
        // and status -1, so it counts as not yet done in processBatch.
        synchronized (items) {
            wrapped = new ArrayList(items.size());
            for (Object item : items) {
                PackageKey key = this.decoder.wrapKey(item);
                QueryItem queryItem = new QueryItem();
                queryItem.source = item;
                queryItem.state = new QueryItemState();
                queryItem.pkgKey = key;
                queryItem.state.code = 3;
                queryItem.status = -1;
                wrapped.add(queryItem);
            }
        }
        return wrapped;
    }

    public int countEntries(long time, boolean myAppsOnly) {
        // The null third argument is passed straight to the queue scan.
        return this.taskHelper.scan(time, myAppsOnly, null);
    }

    public boolean query(Collection items, SimpleQueryCallback callback, boolean canBackground) {
        boolean ret = false;
        // Returns false with no work when the manager is not started or items is null or empty.
        // The null-callback check comes after this, so it only throws for real requests.
        if (!(!this.started || items == null || items.isEmpty())) {
            if (callback == null) {
                throw new NullPointerException("callback == null");
            }
            ret = queryInternal(wrapItems(items), callback, canBackground, false);
        }
        return ret;
    }

    boolean queryInternal(Collection items, SimpleQueryCallback callback, boolean canBackground, boolean bFromCache) {
        // touch runs first, so the timestamp and tasks are in place before submission. onStarted
        // fires on the caller's thread before the batch is submitted.
        touch();
        int id = nextRequestId();
        callback.onStarted(id);
        return this.adapter.submitItems(items, callback, canBackground, bFromCache, id);
    }

    public boolean setLanguage(String language) {
        // Null or empty input leaves every language unchanged and returns false.
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        this.locale = language;
        this.dbQuery.setLanguage(language);
        this.localQuery.setLanguage(language);
        return true;
    }

    public Collection queryWithCallback(Collection items, boolean checkCacheFirst, SimpleQueryCallback callback) {
        Collection unknownItems = null;
        if (this.started && items != null && items.size() != 0) {
            touch();
            Collection newitems = wrapItems(items);
            // Fills the wrapped items from the local cache before deciding what still needs a
            // query.
            queryPkgsCached(newitems, callback);
            if (checkCacheFirst) {
                Collection unknown = new LinkedList();
                for (QueryItem item : (Collection<QueryItem>) newitems) {
                    // Items that pass isDoneItem are resubmitted as one background request marked
                    // as coming from the cache, through a proxy so that a null callback is
                    // allowed.
                    if (isDoneItem(item, callback)) {
                        unknown.add(item);
                    }
                }
                if (!unknown.isEmpty()) {
                    queryInternal(unknown, new SimpleQueryCallbackProxy(this, callback), true, true);
                }
            }
            // Returns every wrapped item, whether or not it was resubmitted. It returns null when
            // the manager is not started or the input is empty.
            unknownItems = newitems;
        }
        return unknownItems;
    }
}
