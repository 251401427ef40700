/*
 * Runs full autostart scans through one shared AutostartScanner and turns their batches into name
 * lists and listener notifications. startScan asks beginScan whether a scan may begin, and
 * startFullScan wires in a ScanResultCallback that carries the current scanId. Results come back
 * through dispatchScanResult, which appends them to scanItems, rebuilds the can-disable and
 * disabled name lists, notifies registered ScanResultListeners and finally marks the scan
 * FINISHED, after which queries go to AutostartManager instead of the cached lists.
 * startOnekeyDisable runs a scan first when needed, then disableAll hands the enabled, non-system
 * items to AutoStartManager.disableAll. The shared lists are guarded by locking on the lists
 * themselves.
 */
package com.alterel.autostarts.core;

import android.text.TextUtils;

import com.alterel.autostarts.core.AutostartDefine.AUTOSTART_DATA_TYPE;
import com.alterel.autostarts.data.AutoStartManager;
import com.alterel.autostarts.data.PauseController;
import com.alterel.autostarts.ui.AutostartManager;
import com.alterel.autostarts.ui.AutostartManagerActivity;
import com.alterel.security.log.Logger;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AutostartScanWrapper {
    /**
     * Single process-wide instance; its scanner is built from the application context when this
     * class loads.
     */
    private static final AutostartScanWrapper instance = new AutostartScanWrapper();
    /**
     * Package names filled by dispatchScanResult and served by getAppList while no scan has
     * finished.
     */
    private List canDisableList = new ArrayList();
    private List disabledList = new ArrayList();
    private List fallbackList = new ArrayList();
    private List scanItems = new ArrayList();
    /**
     * Moves from UNKNOWN to DOING in beginScan, from DOING to FINISHED in markFinished, and back
     * to UNKNOWN in reset.
     */
    private STATUS status = STATUS.UNKNOWN;
    private long lastScanTime = 0;
    private boolean firstScan = true;
    private AutostartScanner scanner = new AutostartScanner(MoSecurityApplication.getInstance().getApplicationContext());
    /**
     * Tags each scan's callback so dispatchScanResult can drop batches from a scan that reset has
     * superseded; wraps from 10000 back to 1.
     */
    private int scanId = 1;
    /**
     * Maps each ScanResultListener to a ScanStatusHolder that records how far the listener has
     * been notified and whether it is removed after the final batch.
     */
    private HashMap callbacks = new HashMap();

    public static enum STATUS {UNKNOWN, DOING, FINISHED};

    private AutostartScanWrapper() {

    }

    public static synchronized AutostartScanWrapper getInstance() {
        return instance;
    }

    /**
     * Before a scan finishes, only the can-disable and disabled types are answered, from the
     * cached lists; any other type gives null. The can-disable query falls back to fallbackList
     * when the main list yields nothing.
     */
    public List getAppList(AUTOSTART_DATA_TYPE type, boolean excludeMguard) {
        if (status == STATUS.FINISHED) {
            return AutostartManager.getInstance().getPackageNames(type, excludeMguard);
        } else {
            if (AUTOSTART_DATA_TYPE.type_user_app_can_disable == type) {
                List tmp = null;
                synchronized (canDisableList) {
                    tmp = filterList(canDisableList, excludeMguard);
                }
                if (tmp == null || tmp.size() <= 0) {
                    synchronized (fallbackList) {
                        tmp = filterList(fallbackList, excludeMguard);
                    }
                }
                return tmp;
            } else if (AUTOSTART_DATA_TYPE.type_user_app_disabled == type) {
                synchronized (disabledList) {
                    return filterList(disabledList, excludeMguard);
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Returns null for a null or empty list, otherwise a new copy. With excludeMguard it also
     * drops mguard packages and empty names; without it, empty names are kept.
     */
    private List filterList(List originalList, boolean excludeMguard) {
        List result = null;
        if (originalList != null && originalList.size() > 0) {
            result = new ArrayList();
            if (!excludeMguard) {
                result.addAll(originalList);
            } else {
                Iterator it = originalList.iterator();
                while (it.hasNext()) {
                    Object obj = it.next();
                    if ((excludeMguard && AutostartDefine.isMguardPackage((String) obj))
                            || TextUtils.isEmpty((String) obj))
                    {
                        continue;
                    } else {
                        result.add((String) obj);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Entries are only available after a scan has finished; until then null is returned.
     */
    public List getAppListByType(AUTOSTART_DATA_TYPE type) {
        if (status == STATUS.FINISHED) {
            return AutostartManager.getInstance().getStartEntries(type);
        } else {
            return null;
        }
    }

    public void registerCallback(ScanResultListener l, boolean forcedCallback) {
        if (l != null) {
            synchronized (callbacks) {
                ScanStatusHolder statusHolder = (ScanStatusHolder) callbacks.get(l);
                if (statusHolder == null) {
                    callbacks.put(l, new ScanStatusHolder(this, forcedCallback));
                } else {
                    statusHolder.status = STATUS.UNKNOWN;
                    statusHolder.forced = forcedCallback;
                }
            }
        }
    }

    public void unregisterCallback(ScanResultListener l) {
        if (l != null) {
            synchronized (callbacks) {
                callbacks.remove(l);
            }
        }
    }

    /**
     * Results count as fresh, and no rescan is needed, only after a first scan has run, when under
     * 300000 ms (5 minutes) have passed since it began and AutostartManager holds entries. For
     * example, a scan started 2 minutes ago with stored entries gives false; the same scan after 6
     * minutes gives true.
     */
    public boolean shouldRescan() {
        if (!firstScan) {
            long current = System.currentTimeMillis();
            if (0 != lastScanTime) {
                if (current - lastScanTime < 5 * 60 * 1000 && !AutostartManager.getInstance().isEmpty()) {
                    return false;
                }
            }
        }

        return true;
    }

    synchronized public boolean startScan(boolean forceRescan, boolean lowPriority) {
        if (beginScan(forceRescan)) {
            startFullScan(lowPriority);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true whenever a listener is given. With fresh finished results, the disable pass
     * starts at once on a background thread. Otherwise a forced ScanCompleteListener is registered
     * first, so it receives the end of the low-priority scan started next and is removed after
     * that.
     */
    synchronized public boolean startOnekeyDisable(ScanEventListener l, PauseController pauseController) {
        if (l != null) {
            if (status == STATUS.FINISHED && !shouldRescan()) {
                disableAllAsync(l, pauseController);
            } else {
                registerCallback(new ScanCompleteListener(this, l, pauseController), true);
                startScan(false, true);
            }
            return true;
        }

        return false;
    }

    synchronized public void reset() {
        synchronized (scanItems) {
            status = STATUS.UNKNOWN;
            scanItems.clear();
            // Bumping the id makes any batch still arriving from the scan in progress fail the id
            // check in dispatchScanResult.
            scanId++;
            if (scanId > 10000) {
                scanId = 1;
            }
            AutostartManager.getInstance().clear();
        }
        synchronized (callbacks) {
            // Registered listeners are discarded, so callers must register again after a reset.
            callbacks.clear();
        }

        scanner.resetManager();
    }

    synchronized private void markFinished() {
        // Only a running scan is promoted, so a reset that happened while the last batch was being
        // dispatched leaves the status at UNKNOWN.
        if (STATUS.DOING == status) {
            status = STATUS.FINISHED;
        }
    }

    final void disableAllAsync(final ScanEventListener l, final PauseController pauseController) {
        Thread t = new ScanThread(this, l, pauseController);
        t.setName("AutostartScanWrapper asyncOnekeyDisable");
        t.start();
    }

    /**
     * Snapshots candidate items under the scanItems lock and passes them to
     * AutoStartManager.disableAll, with a progress listener that carries the statistics.
     */
    final void disableAll(ScanEventListener l, final PauseController pauseController) {
        ScanStatistics stats = new ScanStatistics();
        HashMap items = new HashMap();

        AutostartItem item;
        synchronized (scanItems) {
            for (int i = 0; i < scanItems.size(); i++) {
                item = (AutostartItem) scanItems.get(i);
                if (item == null) {
                    continue;
                } else if (item.system || item.needsAttention()) {
                    continue;
                } else {
                    // A Boolean stored under AutostartManagerActivity.ownClassName overrides the
                    // item's own enabled flag when deciding whether to queue it.
                    Boolean managed = (Boolean) item.extras.get(AutostartManagerActivity.ownClassName);
                    if ((null == managed) ? item.isUserEnabled() : managed.booleanValue()) {
                        // Keyed by package name, so a package scanned twice is queued only once.
                        items.put(item.packageName, item);
                        stats.queued++;
                        if (item.isFrequent()) {
                            stats.pending++;
                            stats.failed += item.level;
                        }
                    } else {
                        // Items not queued are still counted, and frequent ones add their level to
                        // failed just as queued frequent ones do.
                        stats.baseline++;
                        if (item.isFrequent()) {
                            stats.done++;
                            stats.failed += item.level;
                        }
                    }
                }
            }
        }
        AutoStartManager.disableAll(items.values(), new ScanProgressListener(this, l, items, stats), pauseController);
    }

    private boolean beginScan(boolean forceScan) {
        // A scan starts when none is running and it is either forced or none has finished. If one
        // has finished, a rescan starts only when shouldRescan finds the results stale; otherwise
        // a ScanStartThread is started and false is returned. While a scan is running, the call
        // returns false without side effects.
        if (status != STATUS.DOING && (forceScan || status != STATUS.FINISHED)) {
            status = STATUS.DOING;
            lastScanTime = System.currentTimeMillis();
            Logger.log("ats_full_scan...");
            return true;
        } else {
            if (status == STATUS.FINISHED) {
                if (shouldRescan()) {
                    status = STATUS.DOING;
                    lastScanTime = System.currentTimeMillis();
                    Logger.log("ats_full_rescan...");
                    return true;
                } else {
                    Thread t = new ScanStartThread(this);
                    t.setName("AutostartScanWrapper initFullScan");
                    t.start();
                }
            }

            return false;
        }
    }

    private void startFullScan(boolean lowPriority) {
        // Items from an earlier scan are cleared before the new callback is attached, so batches
        // append to an empty list.
        clearScanItems();
        firstScan = false;
        AutostartManager.getInstance().setController(scanner.getWhiteListManager());
        // The callback captures scanId now, before scanning starts, so its batches can be checked
        // against later resets.
        scanner.setCallback(new ScanResultCallback(this, scanId));
        scanner.setLowPriority(lowPriority);
        scanner.scan();
    }

    private void clearScanItems() {
        synchronized (scanItems) {
            scanItems.clear();
            AutostartManager.getInstance().clear();
        }
    }

    final void dispatchScanResult(List items, final boolean completeScan, final boolean dbUpdate, int lastScanId) {
        boolean finished = completeScan;
        List recommendedToDisable = new ArrayList();
        List notRecommendedToDisable = new ArrayList();
        List canDisableNames = new ArrayList();
        List disabledNames = new ArrayList();
        synchronized (scanItems) {
            // A lastScanId of 0 skips the check. Any other id that no longer matches scanId
            // discards the whole batch, including listener notification.
            if (0 != lastScanId && lastScanId != scanId) {
                return;
            }

            if (items != null && items.size() > 0) {
                scanItems.addAll(items);
            }

            AutostartItem item;
            boolean addToDisabled, addToCanDisableAndEnabled;
            // Classification is rebuilt over every accumulated item, not just this batch. System
            // items and those needing attention are skipped. Disabled items go to the disabled
            // names. Enabled items with sort key 0 go to the can-disable names and the
            // not-recommended list. Every other kept item goes to the recommended list.
            for (int i = 0; i < scanItems.size(); i++) {
                item = (AutostartItem) scanItems.get(i);
                if (item == null) {
                    continue;
                } else if (item.system || item.needsAttention()) {
                    continue;
                } else {
                    addToDisabled = !item.isUserEnabled();
                    addToCanDisableAndEnabled = !addToDisabled && item.getSortKey() == 0;
                    List names = addToDisabled ? disabledNames : addToCanDisableAndEnabled ? canDisableNames : null;
                    if (names != null && !names.contains(item.packageName)) {
                        names.add(item.packageName);
                    }
                    if (addToCanDisableAndEnabled) {
                        notRecommendedToDisable.add(item);
                    } else {
                        recommendedToDisable.add(item);
                    }
                }
            }

            synchronized (canDisableList) {
                canDisableList.clear();
                canDisableList.addAll(canDisableNames);
            }
            synchronized (disabledList) {
                disabledList.clear();
                disabledList.addAll(disabledNames);
            }

            if (dbUpdate) {
                AutostartManager.getInstance().addEntries(scanItems);
            }
        }

        synchronized (callbacks) {
            Map.Entry entry;
            ScanResultListener l;
            ScanStatusHolder statusHolder;
            List specified = null;
            Iterator iterator = callbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();

                if (entry == null) {
                    continue;
                }

                l = (ScanResultListener) entry.getKey();
                statusHolder = (ScanStatusHolder) entry.getValue();
                if (l != null && statusHolder != null && statusHolder.status != null) {
                    if (STATUS.FINISHED == statusHolder.status) {
                        continue;
                    } else {
                        // Listeners already finished are skipped. The rest get this batch alone
                        // through onBatch, the full classification through onItemsChanged at the
                        // end, and the two counts through shouldContinue in between when either
                        // count is non-zero.
                        statusHolder.status = finished ? STATUS.FINISHED : STATUS.DOING;
                        l.onBatch(items, finished);
                        if (finished) {
                            l.onItemsChanged(recommendedToDisable, notRecommendedToDisable);
                            if (statusHolder.forced) {
                                if (null == specified) {
                                    specified = new ArrayList();
                                }
                                specified.add(l);
                            }
                        } else {
                            if (recommendedToDisable.size() > 0 || notRecommendedToDisable.size() > 0) {
                                l.shouldContinue(recommendedToDisable.size(), notRecommendedToDisable.size());
                            }
                        }
                    }
                }
            }

            // Forced listeners are removed only after iteration ends, because removing from the
            // HashMap while iterating its entry set would throw ConcurrentModificationException.
            if (specified != null) {
                Iterator it = specified.iterator();
                while (it.hasNext()) {
                    l  = (ScanResultListener) it.next();
                    if (l != null) {
                        callbacks.remove(l);
                    }
                }

                specified.clear();
            }
        }

        // Status turns FINISHED only after listeners have been notified, so queries made from
        // inside the callbacks still see the cached lists.
        if (finished) {
            markFinished();
        }
    }
}
