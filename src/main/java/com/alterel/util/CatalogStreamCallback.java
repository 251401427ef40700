/*
 * Answers a catalog response by calling onPath with the package name of every entry in the owner's
 * uninstalledPackages that has a listener; the stream itself is not read.
 */
package com.alterel.util;

import java.io.InputStream;
import java.util.List;

class CatalogStreamCallback implements StreamCallback {
    final CatalogFetchTask task;
    
    CatalogStreamCallback(CatalogFetchTask task) {
        this.task = task;
    }
    
    @Override
    public void onStream(InputStream stream) {
        for (ListenerEntry info : (List<ListenerEntry>) task.owner.uninstalledPackages) {
            if (info != null && info.listener != null){
                info.listener.onPath(info.pkgName);
            }
        }
    }
}
