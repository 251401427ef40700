/*
 * Collects typed result lists and, when run as a scan task, merges them into the shared per-type
 * lists of a CacheScanController. Each constructor or addData call queues one type and list pair.
 * scan walks the pairs in insertion order, records each list on the controller's TypeResult for
 * that type and appends its items to the matching controller list. Photo and audio results are
 * cast item by item to MediaFile, and calc-folder results only yield two values taken from the
 * first item. After merging, scan reports once to the callback, if there is one, and always
 * returns false.
 */
package com.alterel.junk.engine;

import android.util.Pair;

import com.alterel.photomanager.MediaFile;
import com.alterel.scan3.BaseScanTask;
import com.alterel.scan3.CancelSignal;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;

import java.util.ArrayList;
import java.util.List;

class CacheDataScanTask extends BaseScanTask {
    /**
     * True when CacheScanController's class has assertions disabled; then addData accepts a null
     * list instead of throwing.
     */
    private static final boolean assertionsDisabled;
    final CacheScanController controller;
    /**
     * Queued type and item list pairs in arrival order; a type added twice gets two entries and is
     * merged twice.
     */
    List pairs = new ArrayList();

    static {
        assertionsDisabled = !CacheScanController.class.desiredAssertionStatus();
    }

    public CacheDataScanTask(CacheScanController owner, IJunkRequest.EM_JUNK_DATA_TYPE type, ArrayList items) {
        this.controller = owner;
        addData(type, items);
    }

    public void addData(IJunkRequest.EM_JUNK_DATA_TYPE type, ArrayList items) {
        // With assertions enabled a null list raises AssertionError; with them disabled the pair
        // is queued and scan later skips it through its null check.
        if (assertionsDisabled || items != null) {
            this.pairs.add(Pair.create(type, items));
            return;
        }
        throw new AssertionError();
    }

    @Override // com.alterel.scan3.BaseScanTask
    public boolean scan(CancelSignal cancelSignal) {
        for (Pair p : (List<Pair>) this.pairs) {
            IJunkRequest.EM_JUNK_DATA_TYPE type = (IJunkRequest.EM_JUNK_DATA_TYPE) p.first;
            ArrayList<JunkInfoBase> list = (ArrayList) p.second;
            // Types with no TypeResult registered on the controller are skipped entirely, so their
            // items never reach the controller lists.
            TypeResult result = (TypeResult) this.controller.typeResults.get(type);
            if (!(result == null || list == null)) {
                // The TypeResult keeps a reference to this same list rather than a copy; a later
                // pair of the same type replaces it.
                result.items = list;
                switch (type) {
                    case SYSCACHE:
                        this.controller.sysCache.ensureCapacity(list.size());
                        this.controller.sysCache.addAll(list);
                        break;
                    case SYSFIXEDCACHE:
                        this.controller.sysFixedCache.ensureCapacity(list.size());
                        this.controller.sysFixedCache.addAll(list);
                        break;
                    case ROOTCACHE:
                        this.controller.rootCache.ensureCapacity(list.size());
                        this.controller.rootCache.addAll(list);
                        break;
                    case SDCACHE:
                        this.controller.sdCache.ensureCapacity(list.size());
                        this.controller.sdCache.addAll(list);
                        break;
                    case SDCACHE_ADV:
                        this.controller.sdCacheAdv.ensureCapacity(list.size());
                        this.controller.sdCacheAdv.addAll(list);
                        break;
                    case PROCESS:
                        this.controller.processList.ensureCapacity(list.size());
                        this.controller.processList.addAll(list);
                        break;
                    case ADVERTISEMENT:
                        this.controller.advertisement.ensureCapacity(list.size());
                        this.controller.advertisement.addAll(list);
                        break;
                    case TEMPFOLDER:
                        this.controller.tempFolder.ensureCapacity(list.size());
                        this.controller.tempFolder.addAll(list);
                        break;
                    case TEMPFOLDER_ADV:
                        this.controller.tempFolderAdv.ensureCapacity(list.size());
                        this.controller.tempFolderAdv.addAll(list);
                        break;
                    case BIGFILE:
                        this.controller.bigFile.ensureCapacity(list.size());
                        this.controller.bigFile.addAll(list);
                        break;
                    case APPLEFTOVER:
                        this.controller.appLeftover.ensureCapacity(list.size());
                        this.controller.appLeftover.addAll(list);
                        break;
                    case APPLEFTOVER_ADV:
                        this.controller.appLeftoverAdv.ensureCapacity(list.size());
                        this.controller.appLeftoverAdv.addAll(list);
                        break;
                    case APKFILE:
                        this.controller.apkFile.ensureCapacity(list.size());
                        this.controller.apkFile.addAll(list);
                        break;
                    case USELESSTHUMBNAIL:
                        this.controller.uselessThumbnail.ensureCapacity(list.size());
                        this.controller.uselessThumbnail.addAll(list);
                        break;
                    // Each item is cast to MediaFile one at a time, so an item of another class
                    // throws ClassCastException partway through, after the earlier items have
                    // already been added.
                    case MYPHOTO:
                        for (JunkInfoBase item : list) {
                            this.controller.myPhotos.add((MediaFile) item);
                        }
                        break;
                    case MYAUDIO:
                        for (JunkInfoBase item2 : list) {
                            this.controller.myAudios.add((MediaFile) item2);
                        }
                        break;
                    case CALCFOLDER:
                        if (!list.isEmpty()) {
                            // Only the first item is read, cast to AppJunkInfo; an empty list
                            // leaves calcFolderInfoA and calcFolderInfoB unchanged.
                            AppJunkInfo info = (AppJunkInfo) list.get(0);
                            this.controller.calcFolderInfoA = info.getCalcFolderInfo(9);
                            this.controller.calcFolderInfoB = info.getCalcFolderInfo(10);
                            break;
                        } else {
                            break;
                        }
                }
            }
        }
        // One message goes to the callback after every pair is merged, whether or not any type
        // matched; without a callback nothing is reported.
        if (this.callback != null) {
            this.callback.onMessage(0, 0, 0, null);
            return false;
        }
        return false;
    }

    @Override // com.alterel.scan3.BaseScanTask
    public String getName() {
        // Builds the name from the class name plus an underscore and each queued type's string
        // form, in queue order.
        StringBuilder sb = new StringBuilder("CacheDataScanTask");
        for (Pair p : (List<Pair>) this.pairs) {
            sb.append('_').append(p.first);
        }
        return sb.toString();
    }
}
