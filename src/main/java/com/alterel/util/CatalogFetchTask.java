/*
 * Runnable that gathers the owner's uninstall info, turns it into a request body and posts it with
 * catalogId, handing the response to a CatalogStreamCallback; nothing is sent when the info is
 * null or the body is empty.
 */
package com.alterel.util;

import android.text.TextUtils;

import java.util.List;

class CatalogFetchTask implements Runnable {
    final AppCatalogChecker owner;
    final String catalogId;
    
    CatalogFetchTask(AppCatalogChecker owner, String catalogId) {
        this.owner = owner;
        this.catalogId = catalogId;
    }
    
    @Override
    public void run() {
        List packages = owner.collectUninstallInfo();
        if (packages != null) {
            String payload = AppInfoCacheMgr.buildRequestBody(packages);
            if (!TextUtils.isEmpty(payload)) {
                AppInfoCacheMgr.postRequest("http://catalog.example/getCatalog/", catalogId, payload, new CatalogStreamCallback(this));
            }
        }
    }
}
