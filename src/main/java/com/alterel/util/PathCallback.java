/*
 * Receives a package name from CatalogStreamCallback once a catalog response arrives.
 */
package com.alterel.util;

interface PathCallback {
    public void onPath(String path);
}
