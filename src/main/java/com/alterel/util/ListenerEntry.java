/*
 * Entry in the owner's uninstalledPackages; CatalogStreamCallback passes pkgName to
 * listener.onPath when listener is set.
 */
package com.alterel.util;

class ListenerEntry {
    public String pkgName;
    public int type;
    public PathCallback listener;

    public ListenerEntry(String pkgName, int type, PathCallback listener) {
        this.pkgName = pkgName;
        this.type = type;
        this.listener = listener;
    }
}
