/*
 * Runs a storage-space scan as a single instance for the whole process, created on the UI thread,
 * and then runs the clean and move jobs that follow it. startScan either replays cached results,
 * when the storage category is unchanged, the refresh interval has not passed and the session was
 * not stopped, or it resets every result group and launches several scanners at once. Each running
 * scanner sets a bit in loadingFlags, and each clean or move job sets a bit in pendingFlags.
 * Progress, found items and ClientCore events become workHandler or uiHandler messages, and
 * outcomes reach registered CleanCallback listeners through notifyListeners. getItems orders the
 * result groups by category, and totals are capped at the SpaceStatus safe size.
 */
package com.alterel.ui.space.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import client.core.ClientCore;
import client.core.model.BaseEvent;
import client.core.model.ModelEventListener;
import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.a.MovePackageDoneEvent;
import com.alterel.functionactivity.a.PackageBatchEvent;
import com.alterel.functionactivity.a.PackageCountEvent;
import com.alterel.functionactivity.a.PackageListEvent;
import com.alterel.functionactivity.a.PackageStatsEvent;
import com.alterel.functionactivity.a.ScanOnePackageEvent;
import com.alterel.functionactivity.a.SelectPackageEvent;
import com.alterel.functionactivity.a.UninstallInfoEvent;
import com.alterel.functionfragment.JunkItem;
import com.alterel.junk.engine.JunkEngineImpl;
import com.alterel.junk.engine.JunkEngineWrapper;
import com.alterel.junk.engine.MessageHandler;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.model.AppPackageInfo;
import com.alterel.service.LocalService;
import com.alterel.ui.space.SpaceStatus;
import com.alterel.ui.space.item.SpaceCategoryCalculator;
import com.alterel.ui.space.newitem.ApkItemAdapter;
import com.alterel.ui.space.newitem.BigFileSection;
import com.alterel.ui.space.newitem.JunkItemAdapter;
import com.alterel.ui.space.newitem.JunkSection;
import com.alterel.ui.space.newitem.MoveAppsCard;
import com.alterel.ui.space.newitem.RarelyUsedAppsAdapter;
import com.alterel.ui.space.newitem.SimilarPhotosAdapter;
import com.alterel.ui.space.newitem.SoftwareFileAdapter;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.drarivik.cleaner.photo.PhotoJunkScanner;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.main.ui.event.MainMenuEvent;
import com.ixvatra.security.main.ui.event.MainScreenEvent;
import com.ixvatra.security.main.ui.event.MainStateEvent;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Registered with ClientCore under the "ui" key. onEvent does no work itself: it posts each event
 * to workHandler inside a CallbackRunnable, and dispatchEvent then routes it.
 */
public class SpaceScanManager implements ModelEventListener {
    /**
     * Created lazily by getInstance under the class lock. It holds the application context rather
     * than the context passed in.
     */
    private static SpaceScanManager sInstance = null;
    private Context appContext = null;
    // Bit flags of scans still running
    private int loadingFlags = 0;
    // Bit flags of clean/move jobs still running
    private int pendingFlags = 0;
    /**
     * Set only by initEngine, which startScan skips when the category is 1.
     */
    private JunkEngineWrapper junkEngine;
    /**
     * Created and started on every full startScan, under loading flag 16. pause, resume and start
     * each call into it when it is non-null.
     */
    private ScanTask cacheTask = null;
    /**
     * Photo junk engine kept by initScanner. pause, resume and start drive it, and release sets it
     * to null.
     */
    JunkEngineImpl scanTask;

    /**
     * Obtained from JunkScanManager in startScan with workHandler as its handler. handleClick and
     * onScanResults reuse it to clean selected JunkItems, switching its handler to uiHandler for
     * that run.
     */
    private JunkScanManager residualScanner;
    
    /**
     * Searched by findUninstallApp when package stats arrive. reset empties it.
     */
    List uninstallApps = new ArrayList();
    /**
     * Non-system apps from the last package scan. reconcileItems, onMoveEvent and SizeComparator
     * sorting all edit this list, and onCleanEvent hands it to uninstalledGroup.
     */
    List unselectedItems = new ArrayList();
    /**
     * System apps from the last package scan, plus packages moved out of uninstalledGroup. A
     * restore event takes a package back out of this list.
     */
    List selectedItems = new ArrayList();
    List pendingItems = new ArrayList();
    /**
     * Set by start and cleared by a full startScan. While it is set, package events are ignored,
     * needsRefresh returns true and startScan always runs a full scan.
     */
    boolean stopped = false;
    /**
     * Set by pause and cleared by resume and by a full startScan. While it is set, package-list
     * updates set resumePending instead of sending message 128.
     */
    private boolean inBackground = false;
    /**
     * Set when package data arrived while paused. resume then sends message 128, but only if no
     * clean or move job is pending.
     */
    private boolean resumePending = false;
    /**
     * Result groups shown to the user. reset clears them in place or recreates any that are null.
     * startScan may null summaryGroup (category 1) or uninstalledGroup (CommonUtils not ready), so
     * every use checks for null.
     */
    public SoftwareFileAdapter residueGroup = new SoftwareFileAdapter();
    public BigFileSection cacheGroup = new BigFileSection();
    public SimilarPhotosAdapter largeFileGroup = new SimilarPhotosAdapter();
    public RarelyUsedAppsAdapter uselessAppGroup = new RarelyUsedAppsAdapter();
    public MoveAppsCard uninstalledGroup = new MoveAppsCard();
    public ApkItemAdapter apkGroup = new ApkItemAdapter();
    public JunkSection summaryGroup = new JunkSection();
    // The group whose item is being cleaned (flag 1); message 2 hands it the list left after cleaning
    JunkItemAdapter cleanResultGroup;
    // Results of a previous scan are reused within this many milliseconds
    private final int REFRESH_INTERVAL = 300000;
    private int engineState;
    private MessageHandler engineCallback;
    /**
     * Ordered group list built by getItems. It is reused as the same object until a refresh is
     * requested or the list is empty.
     */
    List cachedResults = new ArrayList();
    /**
     * Static, so it is shared by the whole process. resetScanTime zeroes it, which makes the
     * elapsed time exceed REFRESH_INTERVAL and forces the next startScan to do a full scan.
     */
    static long lastScanTime = 0L;
    long lastReportedSize;
    /**
     * Callbacks added by addListener. Both notifyListeners overloads iterate this list directly.
     */
    ArrayList listeners = new ArrayList();
    /**
     * Callbacks that notifyListeners skips. ignoreListener adds to this list but never removes the
     * callback from listeners.
     */
    ArrayList ignoredListeners = new ArrayList();
    /**
     * Category of the last full scan. If the current category differs, needsRefresh and startScan
     * treat the cached results as stale.
     */
    private int lastCategory = 0;
    boolean hasCached = false;
    
    /**
     * Reused for the Integer.MIN_VALUE summary notification. It is reset before each use.
     */
    CleanStatus resultHolder = new CleanStatus(this);

    
    /**
     * UI-side target for these messages: 4 carries a moved package, 8 follows a failed move or a
     * finished stop, and 32 marks the end of a junk scan. When cleaning, residualScanner also
     * reports here.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new ScanMessageHandler(this);
  
    /**
     * Work-side target for these messages: 2 carries the junk item list, 128 publishes the package
     * lists, and 1048576 or 2097152 carry an UninstallAppInfo or null. Every postMessage status
     * and posted CallbackRunnable also goes here.
     */
    @SuppressLint("HandlerLeak")
    Handler workHandler = new ScanHandler(this);
    /**
     * postProgress sends its reports through this BatchReporter, which is bound to workHandler.
     */
    BatchReporter messageSender = new BatchReporter(this, workHandler);
    /**
     * Lookup table for getCategoryCount. That method looks up a boxed int, so entries must use
     * Integer keys. clearCache empties it.
     */
    @SuppressLint("UseSparseArrays")
    HashMap sizeCache = new HashMap();
    /**
     * Cached result of getCategoryMask, where 0 means not yet computed. startScan does not reset
     * it.
     */
    private int cachedCategoryMask = 0;
    /**
     * These flags record which scans startScan launched. getCategoryMask turns them into weights.
     */
    private boolean hasJunkScan = false;
    private boolean hasAppScan = false;
    private boolean hasProcessScan = false;
    private boolean hasSystemScan = false;
    private boolean hasPhotoScan = false;
    private boolean hasSdCacheScan = false;
    private boolean hasBigAppScan = false;
    private boolean hasLegacyScan = false;
    private boolean hasBatteryScan = false;
    private boolean hasBackgroundScan = false;
    private boolean hasCleanerEnabled = false;
    /**
     * Package names already reported by handleScanItem for app cache. The list is cleared at every
     * clean request and every full scan.
     */
    private List handledCacheKeys;

    /**
     * When true, resume registers and start unregisters the ClientCore listener. The constructor
     * sets it to false.
     */
    boolean autoRefresh;

    /**
     * Private, so getInstance is the only way to create an instance. residualScanner stays null
     * until the first full startScan.
     */
    private SpaceScanManager(Context context) {
        this.engineCallback = new ScanEventListener(this);
        this.appContext = null;
        this.residualScanner = null;
        this.appContext = context;
        setAutoRefresh(false);
    }

    /**
     * Only the first call, which creates the instance, runs checkUiThread. Later calls return the
     * existing instance and ignore their context argument.
     */
    public static synchronized SpaceScanManager getInstance(Context context) {
        if(sInstance == null) {
            ProcessRole.checkUiThread();
            sInstance = new SpaceScanManager(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * contains makes adding the same callback twice a no-op.
     */
    public void addListener(CleanCallback callback) {
        ProcessRole.checkUiThread();
        if(!this.listeners.contains(callback)) {
            this.listeners.add(callback);
        }

    }

    /**
     * The callback is only muted, not removed: it stays in listeners, and a RemoveItemsTask is
     * posted to workHandler.
     */
    public void ignoreListener(CleanCallback callback) {
        ProcessRole.checkUiThread();
        this.ignoredListeners.add(callback);
        this.workHandler.post(new RemoveItemsTask(this));
    }

    /**
     * Iterates listeners with its iterator, so a callback that adds a listener from onStatusUpdate
     * causes ArrayList's ConcurrentModificationException.
     */
    public void notifyListeners(int code, CleanStatus object) {
        ProcessRole.checkUiThread();

        for(Iterator i = this.listeners.iterator(); i.hasNext(); ) {
            CleanCallback callback = (CleanCallback)i.next();
            if(!this.ignoredListeners.contains(callback)) {
                callback.onStatusUpdate(code, object);
            }
        }

    }

    /**
     * This class sends these codes: 1 when a clean or move is requested, 2 to add a size to a
     * group, 3 to show a found item's name and size, and 4 when a request left nothing pending.
     */
    public void notifyListeners(int code, CleanDataWrapper object) {
        ProcessRole.checkUiThread();

        for(Iterator i = this.listeners.iterator(); i.hasNext(); ) {
            CleanCallback callback = (CleanCallback)i.next();
            if(!this.ignoredListeners.contains(callback)) {
                callback.onWrapperUpdate(code, object);
            }
        }

    }

    /**
     * Empties the result groups and the three package lists, recreating any group that is null.
     * cachedResults and sizeCache are not touched here; startScan clears them separately.
     */
    public void reset() {
        if(this.residueGroup == null) {
            this.residueGroup = new SoftwareFileAdapter();
        } else {
            this.residueGroup.clearItems();
        }

        if(this.cacheGroup == null) {
            this.cacheGroup = new BigFileSection();
        } else {
            this.cacheGroup.clearItems();
        }

        if(this.largeFileGroup == null) {
            this.largeFileGroup = new SimilarPhotosAdapter();
        } else {
            this.largeFileGroup.clearItems();
        }

        if(this.uninstallApps != null) {
            this.uninstallApps.clear();
        }

        if(this.unselectedItems != null) {
            this.unselectedItems.clear();
        }

        if(this.selectedItems != null) {
            this.selectedItems.clear();
        }

        if(this.uselessAppGroup == null) {
            this.uselessAppGroup = new RarelyUsedAppsAdapter();
        } else {
            this.uselessAppGroup.clearItems();
        }

        if(this.uninstalledGroup == null) {
            this.uninstalledGroup = new MoveAppsCard();
        } else {
            this.uninstalledGroup.clearItems();
        }

        if(this.apkGroup == null) {
            this.apkGroup = new ApkItemAdapter();
        } else {
            this.apkGroup.clearItems();
        }

        if(this.summaryGroup == null) {
            this.summaryGroup = new JunkSection();
        } else {
            this.summaryGroup.clearItems();
        }

    }
    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * Rebuilds only when refresh is true or the cache is empty; otherwise it returns the same list
     * object. Groups whose canLongClick returns true are appended in an order that depends on the
     * category, and categories outside 1 to 5 give an empty list. For example, in category 2 with
     * only apkGroup and residueGroup passing, the list is [apkGroup, residueGroup], and only
     * residueGroup gets setFlag(true).
     */
    public List getItems(boolean refresh) {
        int category;
        if(refresh || this.cachedResults.size() == 0) {
            category = SpaceCategoryCalculator.getSpaceCategory(null, false);
            this.cachedResults.clear();
            if(category == 1) {
                if(this.largeFileGroup != null && this.largeFileGroup.canLongClick()) {
                    this.cachedResults.add(this.largeFileGroup);
                }

                if(this.cacheGroup != null && this.cacheGroup.canLongClick()) {
                    this.cachedResults.add(this.cacheGroup);
                }

                if(this.residueGroup != null && this.residueGroup.canLongClick()) {
                    this.cachedResults.add(this.residueGroup);
                }

                if(this.apkGroup != null && this.apkGroup.canLongClick()) {
                    this.cachedResults.add(this.apkGroup);
                }

                if(this.uninstalledGroup != null && this.uninstalledGroup.canLongClick()) {
                    this.cachedResults.add(this.uninstalledGroup);
                }

                if(this.uselessAppGroup != null && this.uselessAppGroup.canLongClick()) {
                    this.cachedResults.add(this.uselessAppGroup);
                }
            } else if(category == 5) {
                if(this.largeFileGroup != null && this.largeFileGroup.canLongClick()) {
                    this.cachedResults.add(this.largeFileGroup);
                }

                if(this.summaryGroup != null && this.summaryGroup.canLongClick()) {
                    this.cachedResults.add(this.summaryGroup);
                }

                if(this.cacheGroup != null && this.cacheGroup.canLongClick()) {
                    this.cachedResults.add(this.cacheGroup);
                }

                if(this.uselessAppGroup != null && this.uselessAppGroup.canLongClick()) {
                    this.cachedResults.add(this.uselessAppGroup);
                }

                if(this.apkGroup != null && this.apkGroup.canLongClick()) {
                    this.cachedResults.add(this.apkGroup);
                }

                if(this.uninstalledGroup != null && this.uninstalledGroup.canLongClick()) {
                    this.cachedResults.add(this.uninstalledGroup);
                }

                if(this.residueGroup != null && this.residueGroup.canLongClick()) {
                    this.cachedResults.add(this.residueGroup);
                }
            } else if(category == 2) {
                if(this.summaryGroup != null && this.summaryGroup.canLongClick()) {
                    this.cachedResults.add(this.summaryGroup);
                }

                if(this.uninstalledGroup != null && this.uninstalledGroup.canLongClick()) {
                    this.cachedResults.add(this.uninstalledGroup);
                }

                if(this.uselessAppGroup != null && this.uselessAppGroup.canLongClick()) {
                    this.cachedResults.add(this.uselessAppGroup);
                }

                if(this.largeFileGroup != null && this.largeFileGroup.canLongClick()) {
                    this.cachedResults.add(this.largeFileGroup);
                }

                if(this.cacheGroup != null && this.cacheGroup.canLongClick()) {
                    this.cachedResults.add(this.cacheGroup);
                }

                if(this.apkGroup != null && this.apkGroup.canLongClick()) {
                    this.cachedResults.add(this.apkGroup);
                }

                if(this.residueGroup != null && this.residueGroup.canLongClick()) {
                    this.cachedResults.add(this.residueGroup);
                }
            } else if(category == 3 || category == 4) {
                if(this.largeFileGroup != null && this.largeFileGroup.canLongClick()) {
                    this.cachedResults.add(this.largeFileGroup);
                }

                if(this.summaryGroup != null && this.summaryGroup.canLongClick()) {
                    this.cachedResults.add(this.summaryGroup);
                }

                if(this.cacheGroup != null && this.cacheGroup.canLongClick()) {
                    this.cachedResults.add(this.cacheGroup);
                }

                if(this.apkGroup != null && this.apkGroup.canLongClick()) {
                    this.cachedResults.add(this.apkGroup);
                }

                if(this.residueGroup != null && this.residueGroup.canLongClick()) {
                    this.cachedResults.add(this.residueGroup);
                }

                if(this.uninstalledGroup != null && this.uninstalledGroup.canLongClick()) {
                    this.cachedResults.add(this.uninstalledGroup);
                }

                if(this.uselessAppGroup != null && this.uselessAppGroup.canLongClick()) {
                    this.cachedResults.add(this.uselessAppGroup);
                }
            }

            if(this.cachedResults.size() > 0) {
                ((JunkItemAdapter)this.cachedResults.get(this.cachedResults.size() - 1)).setFlag(true);
            }
        }

        return this.cachedResults;
    }

    public void sendProgress(int code, String path, long size) {
        this.postProgress(code, path, size, 0);
    }

    /**
     * Drops reports that carry nothing: a null or empty path, a size of 0 or less, and an index of
     * 0 or less. For example, (code, "", 0, 0) is dropped, while (code, "", 1, 0) is passed to
     * messageSender.
     */
    public void postProgress(int code, String path, long size, int index) {
        if(!TextUtils.isEmpty(path) || size > 0L || index > 0) {
            this.messageSender.report(code, path, size, index);
        }

    }

    /**
     * Builds a new CleanStatus for each message because the object travels to workHandler and is
     * read later. path and cleanIndex keep their defaults when the argument is empty or not
     * positive.
     */
    public void postMessage(int code, String path, long size, int index) {
        CleanStatus status = new CleanStatus(this);
        if(!TextUtils.isEmpty(path)) {
            status.path = path;
        }

        status.size = size;
        if(index > 0) {
            status.cleanIndex = index;
        }

        Message msg = this.workHandler.obtainMessage(code);
        msg.obj = status;
        msg.sendToTarget();
    }

    /**
     * After a full scan sets bits 16, 4096, 4, 1024, 16384, 65536, 256, 64 and possibly 1, this
     * stays true until every one of them is cleared.
     */
    public boolean isLoading() {
        return this.loadingFlags != 0;
    }
    public boolean hasPendingTasks() {
        return this.pendingFlags != 0;
    }
    /**
     * Acts only once per background period: a second call, or a call after start, does nothing.
     * Each scanner that exists is paused, and cacheTask is flushed.
     */
    public void pause() {
        this.hasPendingTasks();
        if(!this.stopped && !this.inBackground) {
            this.inBackground = true;
            if(this.cacheTask != null) {
                this.cacheTask.flush();
            }
            if(this.scanTask != null) {
                this.scanTask.pauseEngine();
            }

            if(this.residualScanner != null) {
                this.residualScanner.pauseEngine();
            }

            if(this.junkEngine != null) {
                this.junkEngine.pauseScan();
            }

        }
    }

    /**
     * Marks the session as in the foreground and restarts every scanner that exists. A package
     * list that arrived while paused is published now, unless a clean or move job is pending.
     */
    public void resume() {
        if(this.autoRefresh) {
            ClientCore.getInstance().registerListener("ui", this);
        }

        boolean hasTasks = this.hasPendingTasks();
        this.inBackground = false;
        if(this.resumePending && !hasTasks) {
            this.workHandler.sendEmptyMessage(128);
        }

        if(this.cacheTask != null) {
            this.cacheTask.pause();
        }

        if(this.scanTask != null) {
            this.scanTask.resumeEngine();
        }
        if(this.residualScanner != null) {
            this.residualScanner.resumeEngine();
        }
        if(this.junkEngine != null) {
            this.junkEngine.resumeScan();
        }

    }

    /**
     * Ends the session. It marks the session stopped and cancels cacheTask, the photo scanner and
     * residualScanner. When CommonUtils is ready, it sends 8 to uiHandler if a job is pending, or
     * 128 to workHandler otherwise. If the junk engine still holds loading flag 1, it pauses the
     * engine if needed, then either reports the scan end or collects the partial results.
     */
    public void start() {
        boolean hasTasks = this.hasPendingTasks();
        // Once this is set, package events are ignored and the next startScan performs a full
        // scan.
        this.stopped = true;
        if(this.autoRefresh) {
        	ClientCore.getInstance().unregisterListener("ui", this);
        }
        if(this.cacheTask != null) {
            this.cacheTask.cancel();
            this.workHandler.sendEmptyMessage(2097152);
        }

        if(CommonUtils.isReady()) {
            if(hasTasks) {
                this.uiHandler.sendEmptyMessage(8);
            } else {
                this.workHandler.sendEmptyMessage(128);
            }
        }

        if(this.scanTask != null) {
            this.scanTask.stopEngine();
        }

        if(this.residualScanner != null) {
            this.residualScanner.cancelEngine();
        }

        if(this.junkEngine != null && this.hasLoadingFlag(1)) {
            if(!this.junkEngine.isNotScanning()) {
                this.junkEngine.pauseScan();
            }

            if(hasTasks) {
                this.notifyScanEnd();
            } else {
                this.collectJunk();
            }
        }

    }

    /**
     * Unregisters whether or not autoRefresh is set, and drops the photo scanner reference.
     */
    public void release() {
    	ClientCore.getInstance().unregisterListener("ui", this);
        this.scanTask = null;
    }

    /**
     * Serves two cases. While loading flag 1 is set, it totals the items relevant to the category
     * into summaryGroup and sends the whole list to workHandler as message 2. Otherwise, if
     * pending flag 16 is set, as onScanResults does when it must stop a running scan, it hands
     * every item to the engine and starts cleaning.
     */
    final void collectJunk() {
        if(this.junkEngine != null) {
            List items = this.junkEngine.getCleanItems(false, false);
            if(this.hasLoadingFlag(1)) {
                int category = SpaceCategoryCalculator.getSpaceCategory(null, false);
                long totalSize = 0L;
                int count = 0;

                boolean flag;
                JunkItem junkItem;
                // Only item types relevant to the current storage category are counted
                for(Iterator iterator = items.iterator(); iterator.hasNext(); flag = false) {
                    junkItem = (JunkItem)iterator.next();
                    int type = junkItem.getType();
                    // Category 5 and any unlisted category count types 1 to 3, categories 3 and 4
                    // count types 2 and 3, and category 2 counts only type 1. For example, in
                    // category 2, items of types 1, 2 and 1 with sizes 10, 20 and 30 give
                    // totalSize 40 and count 2.
                    switch(category) {
                    	case 5:
                    		if(2 != type && 3 != type && 1 != type) {
                    			flag = false;
                    		} else {
                    			flag = true;
                    		}
                    		break;
                    	case 3:
                    	case 4:
                    		if(2 != type && 3 != type) {
                    			flag = false;
                    		} else {
                    			flag = true;
                    		}
                    		break;
                    	case 2:
                    		if(1 != type) {
                    			flag = false;
                    		} else {
                    			flag = true;
                    		}
                    		break;
                    	default:
                    		if(2 != type && 3 != type && 1 != type) {
                    			flag = false;
                    		} else {
                    			flag = true;
                    		}
                    }
                    
                    if(flag) {
                        totalSize += junkItem.getSize();
                        ++count;
                    }
                }
                if(this.summaryGroup != null) {
                    this.summaryGroup.setScanResult(totalSize, count);
                }
                if(this.workHandler != null) {
                    // The list sent here is unfiltered: only the counted items feed summaryGroup,
                    // but all items go to workHandler.
                    this.workHandler.obtainMessage(2, 0, 0, items).sendToTarget();
                }
            } else if(this.hasPendingFlag(16)) {
                this.junkEngine.setSelectedTypes(items);
                this.junkEngine.startClean(false);
            }
        }

    }

    final void notifyScanEnd() {
        if(this.uiHandler != null) {
            this.uiHandler.obtainMessage(32, 0, 0, null).sendToTarget();
        }

    }

    /**
     * Handles one item at a time, and does nothing while any job is pending or when the item has
     * no group. View type 4 moves a single package through LocalService under pending flag 4.
     * Types 1, 5 and 7 clean a single JunkItem through residualScanner under pending flag 1.
     * Listeners get code 1 first, then code 4 at once if nothing ended up pending, for example
     * when the indexed item is null or movePackages throws.
     */
    public void handleClick(CleanItem item) {
        if (this.pendingFlags != 0) {
        	return;
        }
        ArrayList files;
        if (item == null || item.info == null) {
        	return;
        }
        
        // Clearing these keys lets handleScanItem count each package's app cache again in the next
        // pass.
        if (this.handledCacheKeys != null) {
        	this.handledCacheKeys.clear();
        }
        JunkItemAdapter info = item.info;

        switch (info.getViewType()) {
	        case 4:
	        	item.data = info.getItem(item.index);
	            this.notifyListeners(1, new CleanDataWrapper(0, item, 0));
	            if (item.data != null) {
	            	AppPackageInfo apk = (AppPackageInfo) item.data;
		            files = new ArrayList();
		            files.add(apk.packageName);
		
		            try {
		                LocalService.movePackages(this.appContext, files);
		                // The flag is set only after movePackages returns. If it throws, nothing
		                // is pending and code 4 follows.
		                this.setPendingFlag(4);
		            } catch (Exception e) {
		            }
	            }
	            
	            break;
	        case 1:
	        case 5:
	        case 7:
	        	item.data = info.getItem(item.index);
	            this.notifyListeners(1, new CleanDataWrapper(0, item, 0));
	        	if (item.data != null && item.data instanceof JunkItem) {
	        		this.setPendingFlag(1);
	        		// Message 2 from the clean delivers the remaining list to this group.
	        		this.cleanResultGroup = info;
	        		files = new ArrayList();
	        		files.add((JunkItem) item.data);
	
	        		// The handler switches from workHandler to uiHandler for this clean, and
	        		// nothing here switches it back.
	        		this.residualScanner.setHandler(this.uiHandler);
	        		this.residualScanner.setScanList(files);
	        		this.residualScanner.startClean(false);
	        	}
	        	
	        	break;
        }
        if (!this.hasPendingTasks()) {
        	this.notifyListeners(4, (CleanDataWrapper) null);
        }
    }

    /**
     * Cleans everything selected across the given groups in one request, and is ignored while any
     * job is pending. Types 1, 5 and 7 supply filtered JunkItems and record their unchecked items
     * by view type. Type 4 supplies checked packages to move. Type 6 supplies junk types for the
     * engine. Each job sets its own pending bit, and if none starts, listeners get code 4 at once.
     */
    public void onScanResults(List data) {
        if (pendingFlags == 0) {
        	if (this.handledCacheKeys != null) {
        		this.handledCacheKeys.clear();
        	}
        	
        	List files = new ArrayList();
        	List junkTypes = new ArrayList();
        	HashMap cacheGroup = new HashMap();
        	List uninstalls = new ArrayList();
        	boolean hasEmptyJunk = false;
        	
        	if (data != null && !data.isEmpty()) {
        		Iterator desired = data.iterator();
        		while (desired.hasNext()) {
        			JunkItemAdapter group = (JunkItemAdapter) desired.next();
        			switch (group.getViewType()) {
	        			case 1:
	        			case 5:
	        			case 7:
	        				List unchecked = new ArrayList();
	                        List cached = group.filterItems(unchecked);
	                        // Keys are boxed view types. The whole map goes to listeners with code
	                        // 1.
	                        cacheGroup.put(group.getViewType(), unchecked);
	                        if (cached != null && !cached.isEmpty()) {
	                        	files.addAll(cached);
	                        }
	
		        		break;
		        		
	        			case 4:
	        				List groupSelected = ((MoveAppsCard) group).getCheckedPackages();
	        				if (groupSelected != null && groupSelected.size() > 0) {
	        					uninstalls.addAll(groupSelected);
	        				}
	
	        				break;
	        			case 6:
	        				// A type-6 group whose filter returns null but whose canLongClick is
	        				// true sets hasEmptyJunk. This can still stop a running engine below.
	        				if (group.hasMore()) {
	        					List thisDesired = group.filterItems((List) null);
	        					if (thisDesired != null) {
	        						junkTypes.addAll(thisDesired);
	        					} else if (group.canLongClick()) {
	        						hasEmptyJunk = true;
	        					}
        					}
	
	        				break;
	        			}
        		}
        	}

        	this.notifyListeners(1, new CleanDataWrapper(0, cacheGroup, 0));
        	if (!files.isEmpty()) {
        		this.setPendingFlag(1);
        		this.residualScanner.setHandler(this.uiHandler);
        		this.residualScanner.setScanList(files);
        		this.residualScanner.startClean(false);
        	}

        	// A scanning engine is stopped first, with flag 16 set, so collectJunk can later start
        	// the clean with the engine's own items. An idle engine starts cleaning now, but only
        	// if there are types to clean; hasEmptyJunk alone with an idle engine starts nothing.
        	if (!junkTypes.isEmpty() || hasEmptyJunk) {
        		if (!junkEngine.isNotScanning()) {
        			this.setPendingFlag(16);
        			this.junkEngine.stopScan();
        		} else if (!junkTypes.isEmpty()) {
        			this.setPendingFlag(16);
        			this.junkEngine.setSelectedTypes(junkTypes);
        			this.junkEngine.startClean(false);
        		}
        	}

        	if (!uninstalls.isEmpty()) {
        		try {
        			LocalService.movePackages(this.appContext, uninstalls);
        			this.setPendingFlag(4);
        		} catch (Exception e) {
        		}
        	}

        	if (this.pendingFlags == 0) {
        		this.notifyListeners(4, (CleanDataWrapper) null);
        	}
        }
    }
 
    /**
     * Attaches to the shared junk engine and sets loading flag 1. State 0 starts a fresh scan with
     * auto-check, state 1 resumes a paused scan, and states 3 and 4 clear flag 1 and start an
     * async scan without enabling the cleaner. Any other state keeps flag 1 and leaves
     * hasCleanerEnabled unchanged.
     */
    private void initEngine() {
        this.junkEngine =JunkEngineWrapper.getInstance();
        this.engineState = this.junkEngine.startScan(this.engineCallback);
        this.setLoadingFlag(1);
        switch (this.engineState) {
        case 0:
            this.hasCleanerEnabled = true;
            this.setLoadingFlag(1);
            this.junkEngine.setAutoCheck(true);
            this.junkEngine.startScanning(1);
            break;
        case 1:
            this.hasCleanerEnabled = true;
            this.setLoadingFlag(1);
            this.junkEngine.resumeScan();
            break;
        case 3:
        case 4:
            this.hasCleanerEnabled = false;
            this.clearLoadingFlag(1);
            this.junkEngine.startScanAsync(this.engineCallback);
        }

    }

    /**
     * Uses the same test as startScan's reuse path, negated. It is true when the category changed,
     * when more than REFRESH_INTERVAL ms have passed (for example 300001 ms after lastScanTime),
     * when nothing is cached, or when the session was stopped.
     */
    public boolean needsRefresh() {
        int category = SpaceCategoryCalculator.getSpaceCategory(null, false);
        return this.lastCategory != category || System.currentTimeMillis() - lastScanTime > REFRESH_INTERVAL
                || !hasCached || this.stopped;
    }

    /**
     * Registers with ClientCore, then either resumes or leaves alone a scan in progress, replays
     * cached results, or runs a full scan. A full scan resets all state and starts cacheTask,
     * residualScanner and the photo scanner. It also starts the junk engine, except in category 1,
     * and the package scan, only when CommonUtils is ready. Each scanner sets its loading bits.
     * autoFix picks the residual scanner's type override: 0 when true, 2 when false.
     */
    public void startScan(boolean autoFix) {
    	ClientCore.getInstance().registerListener("ui", this);
        int category = SpaceCategoryCalculator.getSpaceCategory(null, false);

        // A session that has not been stopped is never restarted: a paused scan is resumed, and a
        // scan running in the foreground is left as it is.
        if (!this.stopped) {
            if (this.inBackground && this.isLoading()) {
                this.resume();
                return;
            }

            if (this.isLoading()) {
                return;
            }
        }

        // Reuse path: the cached groups are totalled, capped at the safe size, and reported with
        // code Integer.MIN_VALUE without any scanning.
        if (this.lastCategory == category && System.currentTimeMillis() - lastScanTime <= REFRESH_INTERVAL
                && hasCached && !this.stopped) {
            this.resultHolder.reset();
            if(this.summaryGroup != null && this.summaryGroup.canLongClick()) {
                this.summaryGroup.rescan();
            }

            this.resultHolder.size = this.sumSizeCapped((SpaceStatus)null, this.getItems(false), true);
            this.notifyListeners(Integer.MIN_VALUE, this.resultHolder);
            
        } else {
        	stopped = false;
        	inBackground = false;
        	lastCategory = category;
        	resumePending = false;
        	reset();
        	clearCache();
        	if (this.handledCacheKeys != null) {
        		this.handledCacheKeys.clear();
        	}
        	cachedResults.clear();
        	
        	// MoveAppsCard.expanded is static. When it is true, onCleanEvent skips reconciling the
        	// move list.
        	MoveAppsCard.expanded = RootManager.getInstance().isRooted() && RootManager.getInstance().isRootGranted();
        	hasBatteryScan = true;
        	setLoadingFlag(16);
        	cacheTask = new ScanTask(this, workHandler);
        	cacheTask.start();
        	
        	hasJunkScan = true;
        	hasAppScan = true;
        	hasPhotoScan = true;
        	hasSdCacheScan = true;
        	hasProcessScan = true;
        	
        	// These five loading bits are set together before residualScanner starts, so none can
        	// be reported as cleared before it was set.
        	for (int a : new int[] { 4096, 4, 1024, 16384, 65536 }) {
        		setLoadingFlag(a);
        	}
        	residualScanner = JunkScanManager.getInstance(this, workHandler);
            residualScanner.setProgressMax(8100);
            residualScanner.setHandler(workHandler);
            residualScanner.setTypeOverride(autoFix ? 0 : 2);
            residualScanner.startScan();
            
        	setLoadingFlag(256);
        	hasBigAppScan = true;
        	
        	initScanner();
        
        	if(category != 1) {
                this.initEngine();
            } else {
                // Category 1 runs no junk engine and drops summaryGroup. The next full scan's
                // reset recreates it.
                this.summaryGroup = null;
            }

            if(CommonUtils.isReady()) {
            	hasBackgroundScan = true;
            	setLoadingFlag(64);
            	LocalService.scanPackages(this.appContext, "SpaceDataScan");
            } else {
            	// Without CommonUtils ready there is no package scan, and uninstalledGroup stays
            	// null until the next reset.
            	this.uninstalledGroup = null;
            }

            if(!this.isLoading()) {
                this.resultHolder.reset();
                this.resultHolder.size = this.sumSizeCapped((SpaceStatus)null, this.getItems(false), autoFix);
                this.notifyListeners(Integer.MIN_VALUE, this.resultHolder);
            }
        }

    }
    
    /**
     * Adds getTotalSize of each group. With includeSummary false, any JunkSection is skipped:
     * groups of 100 and 50 plus a JunkSection of 30 give 180 or 150. A null list gives 0.
     */
    public long sumSize(List groups, boolean includeSummary) {
        long size = 0L;
        if(groups != null) {
            Iterator iterator = groups.iterator();

            while(iterator.hasNext()) {
                JunkItemAdapter group = (JunkItemAdapter)iterator.next();
                if(includeSummary || !(group instanceof JunkSection)) {
                    size += group.getTotalSize();
                }
            }
        }

        return size;
    }

    /**
     * capSize is always passed null here, so the shared SpaceStatus sets the cap whatever status
     * is given.
     */
    public long sumSizeCapped(SpaceStatus status, List groups, boolean includeSummary) {
        return this.capSize((SpaceStatus)null, this.sumSize(groups, includeSummary));
    }

    /**
     * Clamps the size to getSafeSize. With a safe size of 800, 1000 becomes 800 and 500 stays 500.
     */
    public long capSize(SpaceStatus status, long size) {
        if(status == null) {
            status = SpaceStatus.getInstance();
        }

        return size > status.getSafeSize()?status.getSafeSize():size;
    }

   

    /**
     * Zeroing the time makes the next needsRefresh or startScan see the interval as passed.
     */
    public static void resetScanTime() {
        lastScanTime = 0L;
    }

    private void clearCache() {
        this.lastReportedSize = 0L;
        if(this.sizeCache != null) {
            this.sizeCache.clear();
        }

    }

    /**
     * Bit helpers: set ORs the bit in, and clear ANDs with its complement, so clearing a bit that
     * is not set changes nothing.
     */
    private void setLoadingFlag(int flag) {
        this.loadingFlags |= flag;
    }

    final boolean hasLoadingFlag(int flag) {
        return (this.loadingFlags & flag) != 0;
    }

    final void clearLoadingFlag(int flag) {
        this.loadingFlags &= ~flag;
    }

    /**
     * Pending bits used in this class: 1 for a JunkItem clean through residualScanner, 4 for a
     * package move through LocalService, and 16 for a junk engine clean.
     */
    final void setPendingFlag(int flag) {
        this.pendingFlags |= flag;
    }

    final boolean hasPendingFlag(int flag) {
        return (this.pendingFlags & flag) != 0;
    }

    final void clearPendingFlag(int flag) {
        this.pendingFlags &= ~flag;
    }

    /**
     * Accepts only the list answering startScan's "SpaceDataScan" request, and only before start.
     * System apps replace the contents of selectedItems and the other apps replace
     * unselectedItems. Message 128 then publishes both, or resumePending defers it while paused.
     */
    public void onDataScanEvent(PackageListEvent event) {
        if(!this.stopped) {
            List items = event.getItems();
            if("SpaceDataScan".equals(event.getFilter())) {
                if(this.selectedItems != null) {
                    this.selectedItems.clear();
                }

                if(this.unselectedItems != null) {
                    this.unselectedItems.clear();
                }

                Iterator iterator;
                AppPackageInfo item;
                if(items != null && items.size() > 0) {
                    iterator = items.iterator();

                    while(iterator.hasNext()) {
                        item = (AppPackageInfo)iterator.next();
                        if(item.isSystemApp()) {
                            this.selectedItems.add(item);
                        } else {
                            this.unselectedItems.add(item);
                        }
                    }
                }

                if(this.inBackground) {
                    this.resumePending = true;
                } else {
                    this.workHandler.sendEmptyMessage(128);
                }
            }
        }

    }

    /**
     * Stats for a package in either list update its codeSize. For a package found only in
     * uninstallApps, workHandler gets 2097152 if moved or 1048576 otherwise, carrying the
     * UninstallAppInfo. In every other case, a moved event with either list non-empty re-sorts
     * unselectedItems by SizeComparator and republishes it, deferred if paused.
     */
    public void onUninstallEvent(PackageStatsEvent event) {
        if(!this.stopped) {
            boolean isUninstall = false;
            UninstallAppInfo uninstallInfo = null;
            if(!TextUtils.isEmpty(event.getPackageName())) {
                AppPackageInfo pkg = this.findItem(event.getPackageName());
                if(pkg != null) {
                    pkg.codeSize = event.getStats().codeSize;
                } else {
                    uninstallInfo = this.findUninstallApp(event.getPackageName());
                    if(uninstallInfo != null) {
                        isUninstall = true;
                    }
                }
            }

            if(isUninstall) {
                if(event.isMoved()) {
                    this.workHandler.sendMessage(this.workHandler.obtainMessage(2097152, uninstallInfo));
                } else {
                    this.workHandler.sendMessage(this.workHandler.obtainMessage(1048576, uninstallInfo));
                }
            } else if(event.isMoved() && (this.unselectedItems.size() > 0 || this.selectedItems.size() > 0)) {
                Collections.sort(this.unselectedItems, new SizeComparator(this));
                if(this.inBackground) {
                    this.resumePending = true;
                } else {
                    this.workHandler.sendEmptyMessage(128);
                }
            }
        }

    }

    /**
     * Linear search of unselectedItems first, then selectedItems. name must not be null, because
     * equals is called on it.
     */
    private AppPackageInfo findItem(String name) {
        Iterator iterator;
        AppPackageInfo item;
        if(this.unselectedItems.size() > 0) {
            iterator = this.unselectedItems.iterator();

            while(iterator.hasNext()) {
                item = (AppPackageInfo)iterator.next();
                if(name.equals(item.packageName)) {
                    return item;
                }
            }
        }

        if(this.selectedItems.size() > 0) {
            iterator = this.selectedItems.iterator();

            while(iterator.hasNext()) {
                item = (AppPackageInfo)iterator.next();
                if(name.equals(item.packageName)) {
                    return item;
                }
            }
        }

        return null;
    }

    private UninstallAppInfo findUninstallApp(String packageName) {
        Iterator iterator;
        UninstallAppInfo item;
        if(this.uninstallApps.size() > 0) {
            iterator = this.uninstallApps.iterator();

            while(iterator.hasNext()) {
                item = (UninstallAppInfo)iterator.next();
                if(packageName.equals(item.getPackageName())) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Forwards a package name to uselessAppGroup's ignore tip. Empty names are skipped.
     */
    public void onUninstallInfo(UninstallInfoEvent event) {
        String name = event.getPackageName();
        if (this.uselessAppGroup != null && !TextUtils.isEmpty(name)) {
        	this.uselessAppGroup.showIgnoreTip(name);
        }

    }

    /**
     * For "move", status -1 sends 8 to uiHandler, and status 1 takes the package out of
     * uninstalledGroup, adds it to selectedItems and sends it to uiHandler as message 4. For
     * "restore", status 1 moves the package from selectedItems back to unselectedItems. Other
     * statuses and types are ignored.
     */
    public void onMoveEvent(MovePackageDoneEvent event) {
    	if ("move".equals(event.getType())) {
    		switch(event.getStatus()) {
    			case -1:
    				this.uiHandler.sendEmptyMessage(8);
    				break;
    			case 1:
    				AppPackageInfo item = this.takeMovedItem(event.getPackageName());
    	            if (item != null) {
    	                this.selectedItems.add(item);
    	                this.sendMovedItem(item);
    	            }
    	            
    	            break;
    		}
    	} else if ("restore".equals(event.getType())) {
    		switch(event.getStatus()) {
    			case 1:
    				AppPackageInfo item = this.takeRestoredItem(event.getPackageName());
    				if (item != null) {
    					this.unselectedItems.add(item);
	    			}
	
	    			break;
    		}
    	}

    }

    /**
     * Removes the first match through the iterator of the list that getItems returns. Null if the
     * name is empty or the group or its list is null.
     */
    private AppPackageInfo takeMovedItem(String packageName) {
        if(!TextUtils.isEmpty(packageName) && this.uninstalledGroup != null && this.uninstalledGroup.getItems() != null) {
            Iterator iterator = this.uninstalledGroup.getItems().iterator();

            while(iterator.hasNext()) {
                AppPackageInfo item = (AppPackageInfo)iterator.next();
                if(item.packageName.equals(packageName)) {
                    iterator.remove();
                    return item;
                }
            }
        }

        return null;
    }

    private void sendMovedItem(AppPackageInfo item) {
        this.uiHandler.sendMessage(this.uiHandler.obtainMessage(4, item));
    }

    /**
     * Removes and returns the first selectedItems entry with this package name, or null if none
     * matches or the name is empty.
     */
    private AppPackageInfo takeRestoredItem(String packageName) {
        if(!TextUtils.isEmpty(packageName)) {
            Iterator iterator = this.selectedItems.iterator();

            while(iterator.hasNext()) {
                AppPackageInfo item = (AppPackageInfo)iterator.next();
                if(item.packageName.equals(packageName)) {
                    iterator.remove();
                    return item;
                }
            }
        }

        return null;
    }

    public void onMoveDone(SelectPackageEvent event) {
        if("move".equals(event.getType())) {
            this.uiHandler.sendEmptyMessage(8);
        }

    }

    /**
     * Skipped when MoveAppsCard.expanded is set. Otherwise the lists are reconciled with the
     * batch, and unselectedItems becomes the group's item list.
     */
    public void onCleanEvent(PackageBatchEvent event) {
        if(this.uninstalledGroup != null && !MoveAppsCard.expanded) {
            this.reconcileItems(event.getPackages());
            this.uninstalledGroup.setItems(this.unselectedItems);
        }

    }

    // Swaps items between the two lists so that unselectedItems holds exactly the given packages
    private void reconcileItems(List movedItems) {
        // Matching is by packageName. For example, unselected [a, b], selected [c] and batch [b,
        // c] end as unselected [b, c] and selected [a]. A batch package found in neither list is
        // not added, and a null batch changes nothing.
        if(movedItems != null) {
            List packageNames = new ArrayList();
            Iterator iterator;
            AppPackageInfo pkg;
            for(iterator = movedItems.iterator(); iterator.hasNext(); ) {
                pkg = (AppPackageInfo)iterator.next();
                packageNames.add(pkg.packageName);
            }

            List removedItems = new ArrayList();
            if(this.unselectedItems != null) {
                iterator = this.unselectedItems.iterator();

                while(iterator.hasNext()) {
                    pkg = (AppPackageInfo)iterator.next();
                    if(!packageNames.contains(pkg.packageName)) {
                        removedItems.add(pkg);
                        iterator.remove();
                    }
                }
            }

            List restoredItems = new ArrayList();
            if(this.selectedItems != null) {
                iterator = this.selectedItems.iterator();

                while(iterator.hasNext()) {
                    pkg = (AppPackageInfo)iterator.next();
                    if(packageNames.contains(pkg.packageName)) {
                        restoredItems.add(pkg);
                        iterator.remove();
                    }
                }
            }

            if(this.unselectedItems != null) {
                this.unselectedItems.addAll(restoredItems);
            }

            if(this.selectedItems != null) {
                this.selectedItems.addAll(removedItems);
            }
        }

    }

    /**
     * Returns 0 for an unknown category or a null cache.
     */
    final int getCategoryCount(int category) {
        if(this.sizeCache != null) {
            Integer count = (Integer)this.sizeCache.get(category);
            if(count != null) {
                return count.intValue();
            }
        }

        return 0;
    }

    /**
     * Keeps the JunkEngineImpl returned by scanJunk, with a ScanCallbackAdapter reporting back to
     * this class.
     */
    private void initScanner() {
        this.scanTask = new PhotoJunkScanner(1).scanJunk(new ScanCallbackAdapter(this), 1);
    }

    /**
     * Reports one found item: code 2 adds its size to a group total, and code 3 shows a name and
     * size. JunkFileInfo with priority 18 or group type 3 counts toward cacheGroup; other files
     * count toward residueGroup, with a leftover suffix on the name unless the group type is 1.
     * AppJunkInfo in mode 17 counts toward cacheGroup; other modes count toward residueGroup once
     * per package. APKModel counts toward apkGroup.
     */
    void handleScanItem(Object data) {
        String filterName = null;
        long size = 0L;
        if(data instanceof JunkFileInfo) {
            JunkFileInfo pkg = (JunkFileInfo)data;
            filterName = pkg.getItemName();
            if(pkg.getPriority() != 18 && pkg.getGroupType() != 3) {
                if(pkg.getGroupType() == 1) {
                    this.notifyListeners(2, new CleanDataWrapper(pkg.getSize(), this.residueGroup, 0));
                } else {
                    filterName = this.appContext.getString(R.string.junk_appleftover_postfix, new Object[]{filterName});
                    this.notifyListeners(2, new CleanDataWrapper(pkg.getSize(), this.residueGroup, 0));
                }
            } else {
                this.notifyListeners(2, new CleanDataWrapper(pkg.getSize(), this.cacheGroup, 0));
            }

            size = pkg.getSize();
        } else if(data instanceof AppJunkInfo) {
            AppJunkInfo mode = (AppJunkInfo)data;
            if(mode.getMode() == 17) {
                this.notifyListeners(2, new CleanDataWrapper(mode.getSize(), this.cacheGroup, 0));
                filterName = mode.getName();
            } else {
                filterName = this.appContext.getString(R.string.junk_app_cache_postfix, new Object[]{mode.getDisplayName()});
                if(this.handledCacheKeys == null) {
                    this.handledCacheKeys = new ArrayList();
                }

                String key = mode.getPackageName();
                // A package seen before still gets code 3 below, but its size is not added to
                // residueGroup a second time. An empty package name is never added.
                if(!TextUtils.isEmpty(key) && !this.handledCacheKeys.contains(key)) {
                    this.handledCacheKeys.add(key);
                    this.notifyListeners(2, new CleanDataWrapper(mode.getSize(), this.residueGroup, 0));
                }
            }

            size = mode.getSize();
        } else if(data instanceof APKModel) {
            APKModel pkg1 = (APKModel)data;
            filterName = pkg1.getName();
            this.notifyListeners(2, new CleanDataWrapper(pkg1.getSize(), this.apkGroup, 0));
            size = pkg1.getSize();
        }

        // Unnamed items and data of any other type send no code 3.
        if(!TextUtils.isEmpty(filterName)) {
            this.notifyListeners(3, new CleanDataWrapper(size, filterName, 0));
        }

    }

    /**
     * The cast is unconditional, so data must be an AppPackageInfo or null. Null sends nothing.
     */
    public void handleFoundItem(Object data) {
        AppPackageInfo pkg = (AppPackageInfo)data;
        if(pkg != null) {
            String filterName = pkg.appName;
            long size = pkg.codeSize;
            this.notifyListeners(3, new CleanDataWrapper(size, filterName, 0));
        }

    }

    // Sums fixed weights of the scans that were started; computed once and cached
    public int getCategoryMask() {
        // For a full scan outside category 1, with CommonUtils ready and engine state 0:
        // 2000+3000+1900+200+1000+1000+200+10+100 gives 9410. Once it is non-zero, that value is
        // returned even if later scans start a different set.
        int mask;
        if(this.cachedCategoryMask != 0) {
            mask = this.cachedCategoryMask;
        } else {
            mask = 0;
            if(this.hasAppScan) {
                mask += 2000;
            }

            if(this.hasJunkScan) {
                mask += 3000;
            }

            if(this.hasSystemScan) {
                mask += 300;
            }

            if(this.hasProcessScan) {
                mask += 1900;
            }

            if(this.hasPhotoScan) {
                mask += 200;
            }

            if(this.hasSdCacheScan) {
                mask += 1000;
            }

            if(this.hasBigAppScan) {
                mask += 1000;
            }

            if(this.hasLegacyScan) {
                mask += 0;
            }

            if(this.hasBatteryScan) {
                mask += 200;
            }

            if(this.hasBackgroundScan) {
                mask += 10;
            }

            if(this.hasCleanerEnabled) {
                mask += 100;
            }

            this.cachedCategoryMask = mask;
        }

        return mask;
    }

	/**
	 * Called by ClientCore. Every event is posted to workHandler, so dispatchEvent runs there
	 * rather than in the caller.
	 */
	@Override
	public final void onEvent(BaseEvent event) {
		workHandler.post(new CallbackRunnable(this, event));
	}

	/**
	 * Ignores main-screen, main-state and main-menu events, then routes each package event to its
	 * handler. A PackageCountEvent only sends message 2097152 with no object to workHandler.
	 */
	public void dispatchEvent(BaseEvent event) {
		if (!(event instanceof MainScreenEvent)
        && !(event instanceof MainStateEvent)
        && !(event instanceof MainMenuEvent)) {
			
			if (event instanceof PackageListEvent) {
				this.onDataScanEvent((PackageListEvent) event);
			} else if (event instanceof PackageStatsEvent) {
				this.onUninstallEvent((PackageStatsEvent) event);
			} else if (event instanceof SelectPackageEvent) {
				this.onMoveDone((SelectPackageEvent) event);
			} else {
				if (!(event instanceof ScanOnePackageEvent)
					&& !(event instanceof MainStateEvent)
					&& event instanceof PackageCountEvent) {
					this.workHandler.sendMessage(this.workHandler.obtainMessage(2097152, (Object) null));
                }

                if (event instanceof UninstallInfoEvent) {
                    this.onUninstallInfo((UninstallInfoEvent) event);
                } else if (event instanceof MovePackageDoneEvent) {
                    this.onMoveEvent((MovePackageDoneEvent) event);
                } else if (event instanceof PackageBatchEvent) {
                    this.onCleanEvent((PackageBatchEvent) event);
                }
			}
		}
	}

	protected void setAutoRefresh(boolean refresh) {
		this.autoRefresh = refresh;
    }

	/**
	 * Only sets largeFileGroup's isPhotoGrouped field. Nothing happens when that group is null.
	 */
	public void setSelectable(boolean selectable) {
		if (this.largeFileGroup != null) {
            this.largeFileGroup.isPhotoGrouped = selectable;
        }
    }
}
