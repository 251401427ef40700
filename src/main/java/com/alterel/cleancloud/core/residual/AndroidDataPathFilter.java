/*
 * Decides whether a relative storage path falls under a listed app folder in Android's shared data
 * or obb areas. load fills a lowercased name set once from an ItemSource. excludes lowercases the
 * path, takes the folder name that follows "android/data/" or, failing that, "android/obb/", and
 * checks it against the set. clear drops the set so that a later load can fill it again.
 */
package com.alterel.cleancloud.core.residual;

import android.text.TextUtils;

import com.alterel.cleancloud.ItemSource;

import java.util.Collection;
import java.util.HashSet;

class AndroidDataPathFilter implements PathExclusionFilter {
    /**
     * Lowercased folder names. The field is null until a load finds at least one non-empty name.
     * It is volatile so that readers see a fully built set without taking the lock.
     */
    private volatile HashSet dataDirNames;
    final ResidualManager manager;
    AndroidDataPathFilter(ResidualManager manager) {
        this.manager = manager;
        this.dataDirNames = null;
    }
    public void load(ItemSource src) {
        synchronized (this) {
            // Only the first successful load counts. A second call is ignored until clear() nulls
            // the set. A source with no items leaves the field null, so a later load can try
            // again.
            if (this.dataDirNames == null && src != null) {
                HashSet temp = null;
                Collection c = src.getItems();
                if (!(c == null || c.isEmpty())) {
                    temp = new HashSet();
                    for (Object obj : c) {
                        String s = (String) obj;
                        if (!TextUtils.isEmpty(s)) {
                            temp.add(s.toLowerCase());
                        }
                    }
                }
                this.dataDirNames = temp;
            }
        }
    }

    public void clear() {
        HashSet old = null;
        // The reference is swapped out under the lock. The old set is emptied outside it, so
        // readers never see a half-cleared set while it is still published.
        synchronized (this) {
            if (this.dataDirNames != null) {
                old = this.dataDirNames;
                this.dataDirNames = null;
            }
        }
        if (old != null) {
            old.clear();
        }
    }

    private boolean isListed(String dirName) {
        boolean listed = false;
        if (!TextUtils.isEmpty(dirName)) {
            // The volatile field is read once into a local, so a concurrent clear() cannot null it
            // between the check and the lookup.
            HashSet already = this.dataDirNames;
            if (already != null) {
                listed = already.contains(dirName);
            }
        }
        return listed;
    }

    /**
     * Returns null when path lacks the prefix. Otherwise it returns the segment up to the next
     * slash. For example "android/data/com.foo/cache" gives "com.foo", and "android/data/com.foo"
     * gives "com.foo" as well.
     */
    private String extractDirName(String prefix, String path) {
        if (!path.startsWith(prefix)) {
            return null;
        }
        int pos = path.indexOf('/', prefix.length());
        if (pos != -1) {
            return path.substring(prefix.length(), pos);
        }
        return path.substring(prefix.length());
    }

    @Override
    public boolean excludes(String path) {
        // The path must not be null. Both sides are lowercased, so matching ignores case. Only
        // paths that begin exactly with "android/" can match; a leading slash or a volume prefix
        // makes both extractions fail, and the result is false.
        path = path.toLowerCase();
        String dir = extractDirName("android/data/", path);
        if (TextUtils.isEmpty(dir)) {
            dir = extractDirName("android/obb/", path);
            if (TextUtils.isEmpty(dir)) {
                return false;
            }
        }
        return isListed(dir);
    }
}
