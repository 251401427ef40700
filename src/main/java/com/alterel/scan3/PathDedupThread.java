/*
 * Drains junk items from the owning SdCacheScanTask's queue on its own thread and collapses them
 * by folder nesting. A path under an already kept root is dropped, and a new root takes over the
 * entries beneath it. Paths are lowercased and kept in two sorted maps, roots and children, while
 * two sets record which accepted paths later proved covered or resolved. When the queue is empty
 * with no producers left, or the scan is cancelled, the thread reports every accepted item that
 * survived the filtering. It then clears all state, including the owner's junk map and store, and
 * sends a closing code 2.
 */
package com.alterel.scan3;

import android.annotation.TargetApi;
import android.os.Build;

import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.ixvatra.security.update.UpdateFiles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class PathDedupThread extends Thread {

    final SdCacheScanTask owner;
    /**
     * Child paths that a later root came to contain; group-3 items found here are left out of the
     * final report.
     */
    private HashSet resolvedPaths = new HashSet();
    /**
     * Paths that lie under another root, either because they arrived under one or because a higher
     * root arrived later; these are skipped in the final report.
     */
    private HashSet coveredPaths  = new HashSet();
    /**
     * Maps each root path to a Boolean: true when the root was added on its own and code 64 was
     * already sent for it, false when it absorbed children or nested roots.
     */
    private TreeMap rootPaths      = new TreeMap();
    /**
     * Child paths (any group type other than 0) with no root above them yet; only the keys are
     * used.
     */
    private TreeMap childPaths    = new TreeMap();
    /**
     * Every item accepted during the loop, in arrival order, including ones later covered;
     * filtering happens only in the final report.
     */
    private List pendingItems   = new ArrayList();

    private final CancelSignal  cancelSignal;

    public PathDedupThread(SdCacheScanTask engine, CancelSignal cancelSignal) {
        this.owner = engine;
        this.cancelSignal = cancelSignal;
    }

    @Override
    public void run() {
        try {
            // With a null signal, the loop ends only when the queue drains and the owner reports
            // zero producers.
            while (cancelSignal == null || !cancelSignal.isCancelled()) {
                // An empty queue with producers still active is polled again after 128 ms rather
                // than blocking; an interrupt just retries.
                if (owner.queue.size() == 0) {
                    if (owner.producers == 0) {
                        break;
                    }
                    try {
                        sleep(128);
                        continue;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                JunkInfoBase outData = (JunkInfoBase) owner.queue.poll();
                if (outData != null) {
                    if (outData instanceof AppJunkInfo) {
                        AppJunkInfo ad = (AppJunkInfo) outData;
                        String p = ad.getFilePath();
                        if (p == null)
                            continue;
                        p = p.toLowerCase();
                        // A root path already present, compared case-insensitively, is dropped
                        // before it is queued, so it is reported only once.
                        if (rootPaths.containsKey(p))
                            continue;
                        addPath(p, outData);
                    } else if (outData instanceof JunkFileInfo) {
                        JunkFileInfo fd = (JunkFileInfo) outData;
                        String p = fd.getFilePath();
                        if (p == null) {
                            continue;
                        }
                        p = p.toLowerCase();

                        // Group type 0 is handled as a root folder; every other group type is
                        // handled as a child path.
                        if (fd.getGroupType() == 0) {
                            if (rootPaths.containsKey(p)) {
                                continue;
                            }
                            addPath(p, outData);
                        } else {
                            if (this.childPaths.containsKey(p)) {
                                continue;
                            }

                            if (rootPaths.containsKey(p)) {
                                continue;
                            }

                            // Looks up the nearest root that is an ancestor of p. On API 8 and
                            // below, findRoot scans the keys in order instead of using lowerKey.
                            String root = null;
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                                root = findLowerRoot(p);
                            } else {
                                root = findRoot(p);
                            }
                            // A child under an existing root is neither recorded nor queued. Code
                            // 64 is still sent for it when that root's flag is false, meaning the
                            // root got no code 64 itself; under a root flagged true, the child is
                            // dropped without a message.
                            if (root != null && p.startsWith(UpdateFiles.ensureTrailingSeparator(root))){
                                boolean shouldBeCombined = !(Boolean)rootPaths.get(root);
                                if (shouldBeCombined) {
                                    if (owner.listener != null) {
                                        owner.listener.onMessage(64, 0, 0, outData);
                                    }
                                }
                                continue;
                            }
                            // A child with no root above it is remembered so that a later root can
                            // resolve it, and code 64 is sent for it now.
                            childPaths.put(p, true);
                            if (owner.listener != null) {
                                owner.listener.onMessage(64, 0, 0, outData);
                            }
                        }
                    }
                    // Only new roots and new children reach this point and enter the final report.
                    pendingItems.add(outData);
                }
            }
        } catch (Throwable t) {
            // Any Throwable, including one thrown by the listener, runs the same final report and
            // reset as a normal finish, and is then rethrown.
            if (owner.listener != null) {
                for (Iterator itr = pendingItems.iterator(); itr.hasNext(); ) {
                    JunkInfoBase data = (JunkInfoBase) itr.next();
                    if (data instanceof AppJunkInfo) {
                        AppJunkInfo appData = (AppJunkInfo) data;

                        if (coveredPaths.contains(appData.getFilePath()
                                .toLowerCase())) {
                            continue;
                        }
                        appData.setMode(17);
                        owner.listener.onMessage(32, 2, 0, data);
                    } else {
                        JunkFileInfo itemData = (JunkFileInfo) data;

                        if (itemData.getGroupType() == 3) {
                            if (resolvedPaths.contains(itemData.getFilePath()
                                    .toLowerCase())) {
                                continue;
                            }
                            owner.listener.onMessage(16, 3, 0, data);
                            continue;
                        }
                        if (coveredPaths.contains(itemData.getFilePath()
                                .toLowerCase())) {
                            continue;
                        }
                        if (owner.junkMap.containsKey(itemData.getFilePath())) { //replace cache dir to clean
                            JunkFileInfo existingItem = (JunkFileInfo) owner.junkMap
                                    .get(itemData.getFilePath());
                            existingItem.setPriority(18);
                            owner.listener.onMessage(48, 1,
                                    0, existingItem);
                        } else {
                            itemData.setPriority(18);
                            owner.listener.onMessage(48, 1,
                                    0, itemData);
                        }
                    }
                }
            }

            coveredPaths.clear();
            resolvedPaths.clear();
            this.childPaths.clear();
            rootPaths.clear();
            owner.junkMap.clear();
            owner.store.reset();

            if (owner.listener != null) {
                // State 1 is sent only when the signal's state is 2; a null signal gives 0.
                int state = cancelSignal != null && 2 == cancelSignal.getState() ? 1 : 0;
                owner.listener.onMessage(2, state, 0, null);
            }
            throw t;
        }

        // App items that are not covered get mode 17 and code 32 with arg 2. Group-3 file items
        // get code 16 unless a later root resolved them. Other file items are skipped when covered
        // and otherwise sent with code 48 and priority 18.
        if (owner.listener != null) {
            for (Iterator itr = pendingItems.iterator(); itr.hasNext(); ) {
                JunkInfoBase data = (JunkInfoBase) itr.next();
                if (data instanceof AppJunkInfo) {
                    AppJunkInfo appData = (AppJunkInfo) data;

                    if (coveredPaths.contains(appData.getFilePath()
                            .toLowerCase())) {
                        continue;
                    }
                    appData.setMode(17);
                    owner.listener.onMessage(32, 2, 0, data);
                } else {
                    JunkFileInfo itemData = (JunkFileInfo) data;

                    if (itemData.getGroupType() == 3) {
                        if (resolvedPaths.contains(itemData.getFilePath()
                                .toLowerCase())) {
                            continue;
                        }
                        owner.listener.onMessage(16, 3, 0, data);
                        continue;
                    }
                    if (coveredPaths.contains(itemData.getFilePath()
                            .toLowerCase())) {
                        continue;
                    }
                    // The owner's junk map is keyed by the path as given, not lowercased. When it
                    // has an entry for this path, that stored item is reported in place of the
                    // queued one.
                    if (owner.junkMap.containsKey(itemData.getFilePath())) {//replace cache dir to clean
                        JunkFileInfo existingItem = (JunkFileInfo) owner.junkMap
                                .get(itemData.getFilePath());
                        existingItem.setPriority(18);
                        owner.listener.onMessage(48, 1, 0,
                                existingItem);
                    } else {
                        itemData.setPriority(18);
                        owner.listener.onMessage(48, 1, 0,
                                itemData);
                    }
                }
            }
        }
        // Clearing the owner's junk map and store here leaves nothing for a later pass, and the
        // closing code 2 always follows the last item.
        coveredPaths.clear();
        resolvedPaths.clear();
        this.childPaths.clear();
        rootPaths.clear();
        owner.junkMap.clear();
        owner.store.reset();
        if (owner.listener != null) {
            int state = cancelSignal != null && 2 == cancelSignal.getState() ? 1 : 0;
            owner.listener.onMessage(2, state, 0, null);
        }
    }

    /**
     * Called only for a path that is not yet a root. If p was recorded as a child, it moves to
     * resolvedPaths because it now stands as a root. The map update then uses the TreeMap
     * navigation methods on releases above API 8, or full scans on older ones.
     */
    private void addPath(String p, JunkInfoBase outData) {
        if (childPaths.containsKey(p)) {
            childPaths.remove(p);
            resolvedPaths.add(p);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            addPathNavigable(p, outData);
        } else {
            addPathLinear(p, outData);
        }
    }

    @TargetApi(9)
    private String findLowerRoot(String p) {
        String k = (String) rootPaths.lowerKey(p);
        while (k != null && !p.startsWith(UpdateFiles.ensureTrailingSeparator(k))) {
            k = (String) rootPaths.lowerKey(k);
        }
        return k;
    }

    /**
     * Returns the first root in sorted order that is an ancestor of p. With roots {"/a", "/a/b"}
     * and p "/a/b/c", both keys match, and "/a" is returned because it sorts first.
     */
    private String findRoot(String p) {
        Set keySet = rootPaths.keySet();
        if (keySet != null) {
            for (Iterator iter = keySet.iterator(); iter.hasNext(); ) {
                String keyStr = (String) iter.next();
                if (keyStr != null && p.startsWith(UpdateFiles.ensureTrailingSeparator(keyStr))) {
                    return keyStr;
                }
            }
        }
        return null;
    }

    /**
     * Gives the same kind of update as addPathNavigable by walking whole maps. First, every child
     * under p moves to resolvedPaths; then the roots are scanned in sorted order.
     */
    private void addPathLinear(String p, JunkInfoBase outData) {
        boolean changed = false;
        boolean isSubDir = false;

        Set set = childPaths.entrySet();
        if (set != null) {
            for (Iterator iter = set.iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                String k = (String) entry.getKey();
                if (k != null && k.startsWith(UpdateFiles.ensureTrailingSeparator(p))) {
                    resolvedPaths.add(k);
                    iter.remove();
                    isSubDir = true;
                    changed = true;
                }
            }
        }

        Set set1 = rootPaths.entrySet();
        if (set1 != null) {
            for (Iterator iter = set1.iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                String k = (String) entry.getKey();
                // If an existing root contains p, p is marked covered and is not added, while
                // children already moved above stay resolved.
                if (p.startsWith(UpdateFiles.ensureTrailingSeparator(k))) {
                    coveredPaths.add(p);
                    return;
                } else if (k.startsWith(UpdateFiles.ensureTrailingSeparator(p))) {
                    iter.remove();
                    coveredPaths.add(k);
                    isSubDir = true;
                    changed = true;
                    break;
                }
            }
        }
        // p is stored as false when it absorbed a child or a root. When it stands alone, code 64
        // is sent first and p is stored as true; the child branch in run reads this flag.
        if (changed || isSubDir) {
            rootPaths.put(p, false);
        } else {
            if (owner.listener != null) {
                owner.listener.onMessage(64, 0, 0, outData);
            }
            rootPaths.put(p, true);
        }
    }

    /**
     * Relies on sort order: all descendants of p sort together from p plus a separator, so walking
     * higherKey from there finds every child under it.
     */
    @TargetApi(9)
    private void addPathNavigable(String p, JunkInfoBase outData) {
        boolean changed = false;
        boolean isSubDir = false;
        String prefix = UpdateFiles.ensureTrailingSeparator(p);
        // For example, with prefix "/sd/a/", the walk removes "/sd/a/cache" and then "/sd/a/tmp",
        // and stops at "/sd/b" because it no longer starts with the prefix.
        String tempPath = (String) childPaths.ceilingKey(prefix);
        while (tempPath != null && tempPath.startsWith(prefix)) {
            childPaths.remove(tempPath);
            resolvedPaths.add(tempPath);
            isSubDir = true;
            changed = true;
            tempPath = (String) childPaths.higherKey(tempPath);
        }
        // The nearest lower root that is an ancestor of p is checked, skipping siblings such as
        // "/a-x" that sort between "/a" and "/a/b".
        String k = findLowerRoot(p);
        if (k != null && p.startsWith(UpdateFiles.ensureTrailingSeparator(k))) {
            coveredPaths.add(p);
            return;
        }
        // Every root under p is removed, so nested roots do not stay in the map.
        String h = (String) rootPaths.ceilingKey(prefix);
        while (h != null && h.startsWith(prefix)) {
            coveredPaths.add(h);
            rootPaths.remove(h);
            isSubDir = true;
            changed = true;
            h = (String) rootPaths.higherKey(h);
        }
        // The flag is set the same way as in addPathLinear, and code 64 goes out only for a root
        // that took over nothing.
        if (changed || isSubDir) {
            rootPaths.put(p, false);
        } else {
            if (owner.listener != null)
            {
                owner.listener.onMessage(64, 0, 0, outData);
            }
            rootPaths.put(p, true);
        }
    }
}
