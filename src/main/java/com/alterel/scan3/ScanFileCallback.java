/*
 * Routes each file found by a path scan according to its type code. Type 1 adds the file to the
 * scanner's temp result. Type 4 counts the file, reports its parent folder and queues it for APK
 * parsing. Type 2 adds the file to the cache result unless it lies under an excluded path followed
 * by an ignored prefix. Other codes are dropped, and each result object is updated under its own
 * lock.
 */
package com.alterel.scan3;

import android.util.Base64;

import com.alterel.util.IPathScanCallback;

import java.io.File;
import java.util.ArrayList;

class ScanFileCallback implements IPathScanCallback {
    final ApkScanner owner;

    ScanFileCallback(ApkScanner scanner) {
        owner = scanner;
    }

    @Override
    public void onFile(String path, long size, int type) {
        switch (type) {
        case 1:
            synchronized (owner.tempInfo) {
                owner.tempInfo.addItem(path);
                // cacheBytes grows by one per file, so it is a file count, while size sums bytes.
                owner.tempInfo.setCacheBytes(owner.tempInfo.getCacheBytes() + 1);
                owner.tempInfo.setSize(owner.tempInfo.getSize() + size);
            }
            break;
        case 4:
            {
                owner.fileCounter.incrementAndGet();
                File file = new File(path);
                if (owner.callback != null) {
                    owner.callback.onMessage(4,
                            0,
                            0, file.getParent());
                }

                // enqueue drops paths it has already seen, so a file reported twice is parsed
                // once; the counter and message still fire on each report.
                owner.worker.enqueue(file);
            }
            break;
        case 2:
            synchronized (owner.cacheInfo) {
                // The ignore-prefix list is built lazily under the cacheInfo lock, from one
                // Base64-encoded path fragment.
                if (owner.ignorePrefixes == null) {
                    owner.ignorePrefixes = new java.util.ArrayList<String>();
                    byte[] prefix = Base64.decode("LzM2MHZpZGVvLzM2MHZpZGVvY2FjaGUv", 0);
                    owner.ignorePrefixes.add(new String(prefix));
                }

                // skip files under an excluded path that continue with one of the ignored prefixes
                if (path != null && owner.excludes != null && !owner.excludes.isEmpty()) {
                    // Example: with exclude "/a" and ignored prefix "/b/", the path "/a/b/x" is
                    // skipped because the prefix is matched at index 2, right after the exclude,
                    // while "/a/c/x" is still added.
                    for (String pathPrefix : (ArrayList<String>)owner.excludes) {
                        if (path.startsWith(pathPrefix)) {
                            boolean ignore = false;
                            int start = pathPrefix.length();

                            for (String prefix : owner.ignorePrefixes) {
                                if (path.startsWith(prefix, start)) {
                                    ignore = true;
                                    break;
                                }
                            }

                            if (ignore) {
                                return;
                            }
                        }
                    }
                }

                owner.cacheInfo.addItem(path);
                owner.cacheInfo.setCacheBytes(owner.cacheInfo.getCacheBytes() + 1);
                owner.cacheInfo.setSize(owner.cacheInfo.getSize() + size);
            }
            break;
        }
    }
}
