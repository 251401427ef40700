package com.alterel.util;

import android.content.pm.PackageInfo;

import com.alterel.cleancloud.core.util.DigestUtils;
import com.alterel.func.cache.InstalledPackageList;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps installed when a rubbish scan starts: their package names and the keys of those names
 * (the first 8 bytes of their MD5, as the cloud names a folder's apps). A folder of an app that
 * is installed is no leftover. Read once, on first use.
 */
public class ScanFilter {

    private Set<Long> ids;
    private List<String> entries;

    private void load() {
        if (entries != null) {
            return;
        }
        ids = new HashSet<Long>();
        entries = new ArrayList<String>();
        MessageDigest md = DigestUtils.createDigest();
        for (PackageInfo info : InstalledPackageList.getInstance().getPackages()) {
            entries.add(info.packageName);
            ids.add(DigestUtils.toLong(DigestUtils.digest(md, info.packageName)));
        }
    }

    public synchronized boolean contains(long id) {
        load();
        return ids.contains(id);
    }

    public synchronized boolean contains(String entry) {
        load();
        return entries.contains(entry);
    }

    /** The package names, for the cloud query's folder filter. */
    public synchronized java.util.Collection getItems() {
        load();
        return new ArrayList(entries);
    }

    /** A copy of the package names. */
    public synchronized List<String> getEntries() {
        load();
        return new ArrayList<String>(entries);
    }
}
