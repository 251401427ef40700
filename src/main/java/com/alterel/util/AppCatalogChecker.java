/*
 * Batches catalog lookups. checkCategories records each non-null package in recordsByPackage and
 * in a CategoryCallbackRegistry. It then posts one request body for all of them through
 * AppInfoCacheMgr with a CategoryResponseHandler, removes them from the map and has the registry
 * dispatch. Removal reports use a separate queue: addUninstalled appends a ListenerEntry, and
 * sendUninstalled runs a CatalogFetchTask and then clears the queue. Both collections are guarded
 * by this object's lock.
 */
package com.alterel.util;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the catalog server about packages in one request: the category of installed ones (answers
 * go to the listener waiting in recordsByPackage), and the removal of uninstalled ones (the
 * listeners in uninstalledPackages are told once the server has it).
 */
class AppCatalogChecker {

    static final String CATALOG_URL = "http://catalog.example/getCatalog/";

    /** Uninstalled packages waiting to be reported, with the listener to tell afterwards. */
    final List uninstalledPackages = new ArrayList();

    /** Packages waiting for their category, by name. */
    final Map recordsByPackage = new HashMap();

    /** The uninstalled packages to report now. */
    synchronized List collectUninstallInfo() {
        // A copy is returned so the caller can iterate it while others keep adding; when nothing
        // is queued the result is null, not an empty list.
        return uninstalledPackages.isEmpty() ? null : new ArrayList(uninstalledPackages);
    }

    /** Queues a removal report; send() posts it. */
    synchronized void addUninstalled(String pkgName, int versionCode, PathCallback listener) {
        uninstalledPackages.add(new ListenerEntry(pkgName, versionCode, listener));
    }

    /** Posts the queued removal reports, then forgets them. */
    void sendUninstalled(String catalogId) {
        // run() is called directly, so this blocks the calling thread until the task returns.
        new CatalogFetchTask(this, catalogId).run();
        synchronized (this) {
            uninstalledPackages.clear();
        }
    }

    /**
     * Asks for the categories of the packages. Each listener hears onChecked with the answer, or
     * onRemoved when the server had none for its package.
     */
    void checkCategories(String catalogId, List<PackageInfo> packages, CategoryListener listener) {
        CategoryCallbackRegistry registry = new CategoryCallbackRegistry();
        List<PackageInfo> asked = new ArrayList<PackageInfo>();
        synchronized (this) {
            for (PackageInfo pi : packages) {
                if (pi == null) continue;
                // A package asked for twice keeps only its latest entry under its name.
                recordsByPackage.put(pi.packageName, new PendingEntry(pi, listener));
                registry.register(pi, listener);
                asked.add(pi);
            }
        }
        // Nothing is posted when the list was empty or held only nulls.
        if (asked.isEmpty()) return;
        String payload = AppInfoCacheMgr.buildRequestBody(asked);
        AppInfoCacheMgr.postRequest(CATALOG_URL, catalogId, payload, new CategoryResponseHandler(this, registry));
        synchronized (this) {
            // The entries are removed only after postRequest returns, so they stay visible in the
            // map while the request is being made.
            for (PackageInfo pi : asked) recordsByPackage.remove(pi.packageName);
        }
        registry.dispatch();
    }
}
