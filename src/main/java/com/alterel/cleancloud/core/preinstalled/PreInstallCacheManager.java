/*
 * scanItems reads every package from the local caches first and collects the forced, failed,
 * system-flagged, or kind 0 or 3 ones. It asks the cloud for fresh copies of those, saves the
 * answers through PreinstallQuery, and reads the originals again. The device id and mcc go to the
 * cloud loader, and the language goes to both queries. setEnabled switches forcing on both, and
 * reset releases the local query.
 */
package com.alterel.cleancloud.core.preinstalled;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCallback;
import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanDetail;
import com.alterel.cleancloud.CleanEngine;
import com.alterel.cleancloud.CleanEntry;
import com.alterel.cleancloud.core.util.DigestUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The preinstalled app query: answers each package from the local caches (PreinstallQuery) and
 * asks the cloud (PreinstallCloudLoader) for those the caches lack or hold expired, saving the
 * answers for the next query.
 */
public class PreInstallCacheManager implements CleanEngine {

    private final CleanCloudConfig config;
    private final PreinstallQuery localQuery;
    private final PreinstallCloudLoader cloudLoader;
    /**
     * Volatile, so a change made by setEnabled on one thread is seen by a scan running on another.
     */
    private volatile boolean forceUpdate = false;

    public PreInstallCacheManager(Context context, CleanCloudConfig config) {
        this.config = config;
        this.localQuery = new PreinstallQuery(context, config);
        this.cloudLoader = new PreinstallCloudLoader(context, config);
        this.cloudLoader.setKey((short) 2003, "pai-request-key1", "pai-answer-key01");
        // The language is applied here only when the config carries a non-empty locale.
        if (config != null && !TextUtils.isEmpty(config.getLocale())) {
            setConfig(config.getLocale());
        }
    }

    /** The device id and client version that each cloud packet carries. */
    public void setCloudParam(String deviceId, int versionCode) {
        cloudLoader.setCloudParam(deviceId, versionCode);
    }

    /** The MCC that each cloud packet carries. */
    public void setChannel(String mcc) {
        cloudLoader.setChannel(mcc);
    }

    /**
     * Items are package names. With queryCloud, the packages missing, failed or expired in the
     * local caches (or all, when forced) are asked of the cloud at once, and its answers are saved
     * and read back. Returns one CleanEntry a package, also handed to the callback when given.
     */
    @Override
    public Collection scanItems(Collection items, boolean queryCloud, CleanCallback callback) {
        // Null or empty input returns null rather than an empty list, and the callback is not
        // called.
        if (items == null || items.isEmpty()) {
            return null;
        }
        MessageDigest md = DigestUtils.createDigest();
        ArrayList entries = new ArrayList(items.size());
        ArrayList missing = new ArrayList();
        for (Object item : items) {
            String pkgName = (String) item;
            CleanEntry entry = newEntry(md, pkgName);
            localQuery.queryPackageInfo(entry);
            // A package goes to the cloud when forced, when its lookup failed (size -1), when it
            // is flagged system, or when its detail kind is 0 or 3.
            if (forceUpdate || entry.size == -1 || entry.isSystem || entry.detail.kind == 3
                    || entry.detail.kind == 0) {
                missing.add(entry);
            }
            entries.add(entry);
        }
        // Skipped when the caller's callback is already cancelled.
        if (queryCloud && !missing.isEmpty() && (callback == null || !callback.isCancelled())) {
            // The cloud fills new entries rather than the ones being returned, so a failed query
            // or save leaves the local results in place.
            ArrayList asked = new ArrayList(missing.size());
            for (Object obj : missing) {
                asked.add(newEntry(md, ((CleanEntry) obj).packageName));
            }
            // Both the cloud query and the save have to succeed before the returned entries are
            // read again from the local caches.
            if (cloudLoader.query(asked, callback) && localQuery.saveInfos(asked, (byte) 0)) {
                for (Object obj : missing) {
                    CleanEntry entry = (CleanEntry) obj;
                    // The detail and the system flag are cleared first, so the second read starts
                    // from an empty entry instead of mixing with the first.
                    entry.detail = new CleanDetail();
                    entry.isSystem = false;
                    localQuery.queryPackageInfo(entry);
                }
            }
        }
        // The callback gets every entry in one call, with request id 0 and finished set, whether
        // or not the cloud was asked.
        if (callback != null) {
            callback.onResult(0, entries, true);
        }
        return entries;
    }

    private static CleanEntry newEntry(MessageDigest md, String pkgName) {
        CleanEntry entry = new CleanEntry();
        entry.packageName = pkgName;
        entry.detail = new CleanDetail();
        PreInstallKey key = new PreInstallKey();
        key.pkgName = pkgName;
        // The name's digest, turned into a long by DigestUtils.toLong; PreInstallPacketCodec
        // writes this value as the package's 8-byte key.
        key.keyHash = DigestUtils.toLong(DigestUtils.digest(md, pkgName));
        entry.extra = key;
        return entry;
    }

    /** True for a package that the cc_preinstall setting lists. */
    @Override
    public boolean isExcluded(String pkgName) {
        return config != null && !TextUtils.isEmpty(pkgName) && config.hasProperty("cc_preinstall", pkgName);
    }

    @Override
    public void reset() {
        localQuery.release();
    }

    /** Forces the next scans to ask the cloud again for every package. */
    @Override
    public boolean setEnabled(boolean force) {
        forceUpdate = force;
        localQuery.setForceUpdate(force);
        return true;
    }

    @Override
    public boolean setConfig(String language) {
        // If the local query rejects the language, the cloud loader keeps its previous language
        // and false is returned.
        if (!localQuery.setCurrentLang(language)) {
            return false;
        }
        cloudLoader.setLanguage(language);
        return true;
    }
}
