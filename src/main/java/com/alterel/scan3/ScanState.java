/*
 * Per-scan state shared with TempFileCollector: the root path, a string resource id kept in
 * itemCount, the ignore flag and the lazily created result items, with systemCacheMode choosing
 * which item is filled.
 */
package com.alterel.scan3;

import com.alterel.util.SearchCriteria;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;

import java.util.List;

class ScanState extends SearchCriteria {
    final ApkScanner owner;

    public String rootPath;
    public List items;
    public int itemCount;
    public boolean ignore = false;
    public JunkFileInfo junkItem;
    public AppJunkInfo cacheItem;
    public boolean systemCacheMode = false;

    ScanState(ApkScanner owner) {
        this.owner = owner;
    }
}
