/*
 * Collects found files into one of two results held in a shared ScanState: a temp-folder
 * JunkFileInfo, or a system-cache AppJunkInfo when systemCacheMode is set. Each result is created
 * on the first file under the state lock, named from the string resource whose id is in
 * state.itemCount, then grows per file under its own lock.
 */
package com.alterel.scan3;

import com.alterel.junk.engine.IJunkRequest;
import com.alterel.util.IPathScanCallback;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;

import java.io.File;

class TempFileCollector implements IPathScanCallback {
    private final ApkScanner owner;
    private final ScanState  state;

    TempFileCollector(ApkScanner scanner, ScanState scanState) {
        owner = scanner;
        state = scanState;
    }

    public void onFile(String path, long size, int level) {
        if (state.systemCacheMode) {
            collectSystemCache(path, size, level);
        }
        else {
            collectTempFile(path, size, level);
        }
    }

    private void collectTempFile(String path, long size, int level) {
        synchronized (state) {
            // Creating the item under the state lock means concurrent first calls build only one
            // item.
            if (state.junkItem == null) {
                state.junkItem = new JunkFileInfo(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER);
                state.junkItem.setCheck(true);
                state.junkItem.setGroupType(1);
                state.junkItem.setScanType(1);
                if (!state.junkItem.isCheck()) {
                    state.junkItem.setScanType(2);
                    state.junkItem.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
                }

                if (state.ignore) {
                    state.junkItem.setIgnore(true);
                }

                String itemName = owner.context.getResources().getString(state.itemCount);
                state.junkItem.setItemName(itemName);
                state.junkItem.setUniqueKey(itemName);
                // Both the file path and the display path are the scan root, not the individual
                // file.
                state.junkItem.setFilePath(state.rootPath);
                state.junkItem.setDisplayPath(state.rootPath);
            }
        }

        synchronized (state.junkItem) {
            state.junkItem.addItem(path);
            state.junkItem.setSize(state.junkItem.getSize() + size);
            // cacheBytes grows by one per file, so it counts files, while size adds bytes.
            state.junkItem.setCacheBytes(state.junkItem.getCacheBytes() + 1);
        }
    }

    private void collectSystemCache(String path, long size, int level) {
        synchronized (state) {
            if (state.cacheItem == null) {
                state.cacheItem = new AppJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);

                state.cacheItem.setCheck(true);
                state.cacheItem.setRanking(4);

                String cacheName = owner.context.getResources().getString(state.itemCount);
                state.cacheItem.setAppName(cacheName);

                // The cache item's path is the parent folder of the first file seen; later files
                // do not change it.
                File filePath = new File(path);
                state.cacheItem.setFilePath(filePath.getParent());
            }
        }

        synchronized (state.cacheItem) {
            state.cacheItem.setSize(state.cacheItem.getSize() + size);
            state.cacheItem.addPath(path);
        }
    }
}
