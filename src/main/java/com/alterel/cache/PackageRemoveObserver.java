/*
 * Receives the result of a package data removal and, whatever the package or success flag, calls
 * onCacheRemoved on its owning CacheManager.
 */
package com.alterel.cache;

import android.content.pm.IPackageDataObserver;

class PackageRemoveObserver extends IPackageDataObserver.Stub {
    final CacheManager owner;

    PackageRemoveObserver(CacheManager owner) {
        this.owner = owner;
    }

    @Override
    public void onRemoveCompleted(String pkgName, boolean succeeded) {
        this.owner.onCacheRemoved();
    }
}
